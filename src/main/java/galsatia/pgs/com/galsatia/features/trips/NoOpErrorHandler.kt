/*
 * Error callback that swallows every throwable, so failures go unreported.
 */
package galsatia.pgs.com.galsatia.features.trips

object NoOpErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(throwable: Throwable) {
  }
}
