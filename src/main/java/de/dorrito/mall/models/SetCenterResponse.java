/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package de.dorrito.mall.models;

public class SetCenterResponse {

}
