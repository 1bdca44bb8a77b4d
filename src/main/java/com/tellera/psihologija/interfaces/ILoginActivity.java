/*
 * Single-method callback contract through which a component asks its implementer to log in.
 */
package com.tellera.psihologija.interfaces;

public interface ILoginActivity {

	public void login();
}
