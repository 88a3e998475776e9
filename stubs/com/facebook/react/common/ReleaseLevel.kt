/* Stand-in for React Native's release levels. */
package com.facebook.react.common

enum class ReleaseLevel { STABLE }
