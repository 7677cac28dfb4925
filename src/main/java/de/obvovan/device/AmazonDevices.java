/*
 * Treats a device as Amazon if either of two checks passes: the build manufacturer equals "Amazon"
 * ignoring case, or the com.amazon.dcp package is installed.
 */
package de.obvovan.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AmazonDevices {

  static private float KILOBYTE = 1024;
  static private float threshold = 61;

  public static boolean isAmazonDevice(Context context){
    return hasAmazonAppstore(context) || isAmazonManufacturer();
  }

  public static boolean isAmazonManufacturer(){
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean hasAmazonAppstore(Context context){

    boolean hasAppstore = false;
    PackageManager packManager = context.getPackageManager();

    try{
      // Any installed version counts; only NameNotFoundException signals that the package is
      // absent.
      packManager.getPackageInfo("com.amazon.dcp", PackageManager.GET_ACTIVITIES);
      hasAppstore = true;
    }catch(PackageManager.NameNotFoundException e){
      hasAppstore = false;
    }

    return hasAppstore;
  }

}
