/*
 * The four states a Resource or ApiResult status can take.
 */
package delivery.borabora.data.source

enum class ResourceType {
  SUCCESS,
  ERROR,
  LOADING,
  EMPTY,
}
