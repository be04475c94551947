/*
 * A saved account: the login name and its password, both fixed by the constructor.
 */
package garmevik.jedigames.platform;

/**
 * 已保存的账号
 */
public class AccountInfo {

	private String account;
	private String pwd;

	public AccountInfo(String account, String pwd) {
		this.account = account;
		this.pwd = pwd;
	}

	public String getAccount() {
		return account;
	}

	public String getPwd() {
		return pwd;
	}
}
