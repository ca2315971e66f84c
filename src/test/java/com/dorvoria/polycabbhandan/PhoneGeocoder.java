package com.dorvoria.polycabbhandan;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's part, as a phone's Geocoder: answers every location with the address of the place
 * that Backend.locate gave the phone; none before that.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

	static List<Address> here = Collections.emptyList();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return here;
	}

	@Resetter
	public static void reset() {
		here = Collections.emptyList();
	}
}
