/* Stand-in for Intercom's network response. */
package io.intercom.android.sdk.helpcenter.utils.networking

sealed class NetworkResponse<out T> {
  class Success<T>(val body: T) : NetworkResponse<T>()

  data object NetworkError : NetworkResponse<Nothing>()
}
