/*
 * Holds one city's id and name; being Serializable lets a chosen city travel back in a result
 * Intent, as the city picker's test reads it.
 */
package com.cyx.eneity;

import java.io.Serializable;

/**
 * 城市
 */
public class CityInfo implements Serializable {
	private String city_id, city_name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
