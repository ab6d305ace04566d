// Stand-in for pjsip's Java binding: the extra settings of csipsimple_init (none used here).
package org.pjsip.pjsua;

public class csipsimple_config {
}
