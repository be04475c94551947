/*
 * Immutable key and value pair for one POST parameter, both fixed at construction.
 */
package jedi.cabbagesdk.module.http;

/**
 * POST请求的一个参数(键值对)
 */
public class CabbageKVP {

	private final String keyName;
	private final String keyValue;

	public CabbageKVP(String keyName, String keyValue) {
		this.keyName = keyName;
		this.keyValue = keyValue;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}
}
