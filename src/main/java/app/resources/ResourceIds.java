package app.resources;

/**
 * Resource ID holder.
 */
public final class ResourceIds {

    private ResourceIds() {
        //Prevent instantiation
    }

    /**
     * Nested holder for string resource ID constants, never instantiated.
     */
    public static final class StringIds {

        /**
         * Application name
         */
        public static final int app_name = 2131624001;

        private StringIds() {
            //Prevent instantiation
        }
    }
}
