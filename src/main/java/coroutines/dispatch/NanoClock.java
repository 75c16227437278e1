/*
 * Singleton time source whose a() returns System.nanoTime() readings.
 */
package coroutines.dispatch;

public final class NanoClock extends op.g_2 {
   public static final NanoClock INSTANCE = new NanoClock();

   @Override
   public long a() {
      return System.nanoTime();
   }
}
