/*
 * Stand-in for com.codeminders:hidapi under the `stubs` profile: what is listed of a device.
 */
package com.codeminders.hidapi;

import java.io.IOException;

public class HIDDeviceInfo {
  private final int vendor_id, product_id;

  HIDDeviceInfo(int vendor_id, int product_id) {
    this.vendor_id = vendor_id;
    this.product_id = product_id;
  }

  public int getVendor_id() {
    return vendor_id;
  }

  public int getProduct_id() {
    return product_id;
  }

  public HIDDevice open() throws IOException {
    return new HIDDevice();
  }
}
