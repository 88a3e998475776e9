/*
 * Record payload for the load error event, carrying a message string.
 */
package expo.modules.pag

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class PagLoadErrorEvent(
  @Field val message: String = ""
) : Record
