/*
 * Scale modes received from JavaScript by their string value, turned into libpag integer codes by
 * toNative.
 */
package expo.modules.pag

import expo.modules.kotlin.types.Enumerable
import org.libpag.PAGScaleMode

enum class PagScaleModeOption(val value: String) : Enumerable {
  NONE("none"),
  STRETCH("stretch"),
  LETTER_BOX("letterBox"),
  ZOOM("zoom");

  // Maps to libpag's native scale mode values.
  fun toNative(): Int = when (this) {
    NONE -> PAGScaleMode.None
    STRETCH -> PAGScaleMode.Stretch
    LETTER_BOX -> PAGScaleMode.LetterBox
    ZOOM -> PAGScaleMode.Zoom
  }
}
