/*
 * Plain mutable pair of public string fields, key and value.
 */
package alvoVan.max.payment.model;

/**
 * key-value
 */
public final class KeyValue {
	public String key;
	public String value;
}
