/*
 * Category entry carrying a numeric country id, with static helpers that map ids to locales and
 * country codes to ids. Id 1 is Germany and id 2 is Turkey.
 */
package de.dorrito.mall.viewmodels;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CountryCategoryModel extends ViewModelBase {
  private int countryCode;

  public CountryCategoryModel(String label, int countryCode) {
    super(label);
    this.countryCode = countryCode;
  }

  @Override
  public int getCode() {
    return countryCode;
  }

  /**
   * Any id other than 1 or 2 throws IllegalStateException, so callers must filter out other
   * categories first.
   */
  public static Locale toLocale(final int countryId) {
    switch (countryId) {
      case 1:
        return Locale.GERMANY;
      case 2:
        return new Locale("tr", "TR");
      default:
        throw new IllegalStateException(
                "Don't call mapCategoryToLocale() for " +
                        "CenterLocationCategory.NEARBY or non defined Country");
    }
  }

  public static int countryIdOf(final String countryCode) {
    // Uppercasing with Locale.US keeps the result independent of the device language, so "tr"
    // becomes "TR" and maps to 2.
    final String countryCodeUpper = countryCode.toUpperCase(Locale.US);

    // Unknown country codes fall back to Germany.
    switch (countryCodeUpper) {
      case "TR":
        return 2;
      case "DE":
        return 1;
      default:
        return 1;
    }
  }

  /**
   * Returns a new set of the two supported codes, DE and TR, read from the two locales.
   */
  public static Set<String> supportedCountryCodes() {
    final Set<String> supportedCodes = new HashSet<>();
    supportedCodes.add(CountryCategoryModel.toLocale(1)
            .getCountry());
    supportedCodes.add(CountryCategoryModel.toLocale(2)
            .getCountry());
    return supportedCodes;
  }
}
