/*
 * View contract for showing and hiding a loading indicator, called in pairs.
 */
package com.obtavio.account.iinterface;

public interface IView {

    void showLoading();
    void hideLoading();
}
