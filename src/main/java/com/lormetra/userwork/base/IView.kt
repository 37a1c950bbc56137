/*
 * Screen callbacks for loading, success, error and no-network views, plus retry.
 */
package com.lormetra.userwork.base

interface IView {
    fun showLoading()
    fun showSuccess()
    fun showError()
    fun showNoNet()
    fun onRetry()
}
