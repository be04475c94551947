/*
 * DropdownAdapter calls this when a saved account is picked or its delete icon is tapped.
 */
package garmevik.jedigames.platform;

/**
 * 账号下拉列表的选择与删除回调
 */
public interface DropdownListCallback {

	void chooseCallback(String account, String pwd);

	void deleteCallback(String account, int position);
}
