// Stand-in for pjsip's Java binding: the callback table that pjsua_config.setCb takes.
package org.pjsip.pjsua;

public class pjsua_callback {
}
