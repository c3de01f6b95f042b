/*
 * Fields a server payload exposes: an error flag, an error message and optional data.
 */
package delivery.borabora.data.source

open interface IBaseResult<out T> {
  val erro: Boolean
  val mensagemErro: String?
  val dataResult: T?
}
