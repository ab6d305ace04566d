package alvoVan.max.data;

import alvoVan.max.request2.TripleHolder;

/**
 * One reserve option of PayInfoTask; id (also kept as type) is sent back by BalanceRequest,
 * selected is "1" for the option checked at first.
 */
public final class ReserveOption extends TripleHolder {
	public String id;
	public String text;
	public String selected;
}
