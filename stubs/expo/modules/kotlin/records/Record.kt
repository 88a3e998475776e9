/* Stand-in for Expo's records: objects whose @Field values reach JS as a map. */
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD)
annotation class Field
