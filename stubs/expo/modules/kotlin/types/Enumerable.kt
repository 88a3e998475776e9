/* Stand-in for Expo's Enumerable: an enum that JS passes by its string value. */
package expo.modules.kotlin.types

interface Enumerable
