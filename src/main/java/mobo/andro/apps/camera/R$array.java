/*
 * Holds the ID of the single array resource, type byte 0x02.
 */
package mobo.andro.apps.camera;

public final class R$array {

    public static final int fonts_array = 0x7f020000;
  }
