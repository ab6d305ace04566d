package alvoVan.max.request2;

/**
 * A selectable row; type is the id sent when the row is chosen.
 */
public class TripleHolder {
	public String type;
}
