/*
 * Stand-in for com.codeminders:hidapi (its natives are x86 only, and no bootloader is plugged in
 * here), compiled in its place under the `stubs` profile. The stand-in device needs no native
 * library.
 */
package com.codeminders.hidapi;

public class ClassPathLibraryLoader {
  /**
   * Always true here; hidapi's loader gives false when loading fails.
   */
  public static boolean loadNativeHIDLibrary() {
    return true;
  }
}
