/* Stand-in for Expo's CSS props decorator: style props are React's business, so nothing is added here. */
package expo.modules.kotlin.views.decorators

import expo.modules.kotlin.views.ViewDefinitionBuilder

fun ViewDefinitionBuilder<*>.UseCSSProps() {}
