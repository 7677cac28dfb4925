// Stand-in for Google Play services location (com.google.android.gms.location, not served here): only the members this app calls.
package com.google.android.gms.location;

/**
 * A circular region whose transitions are reported.
 */
public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {

        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /**
         * The expiration duration is not checked here. If it is never set, it stays 0 and the
         * fence is still built, unlike Play services, whose build throws an
         * IllegalArgumentException when no expiration was set.
         */
        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if (radius <= 0) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            return new CircularGeofence(requestId, latitude, longitude, radius, expirationDuration, transitionTypes);
        }
    }

    /**
     * The geofence Builder makes; its values can be read back by a run.
     */
    final class CircularGeofence implements Geofence {

        private final String requestId;
        private final double latitude;
        private final double longitude;
        private final float radius;
        private final long expirationDuration;
        private final int transitionTypes;

        CircularGeofence(String requestId, double latitude, double longitude, float radius, long expirationDuration, int transitionTypes) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expirationDuration = expirationDuration;
            this.transitionTypes = transitionTypes;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getRadius() {
            return radius;
        }

        public long getExpirationDuration() {
            return expirationDuration;
        }

        public int getTransitionTypes() {
            return transitionTypes;
        }
    }
}
