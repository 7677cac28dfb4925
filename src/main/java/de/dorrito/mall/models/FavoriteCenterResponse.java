/*
 * Empty model with no fields or methods, so it carries no data.
 */
package de.dorrito.mall.models;

public class FavoriteCenterResponse {
}
