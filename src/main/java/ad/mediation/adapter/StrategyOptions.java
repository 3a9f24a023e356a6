/*
 * Holds ad service IDs and a mode, and is built through the nested Builder. The builder fills a
 * single instance, so each build returns that same object, and later setter calls change options
 * that were already built.
 */
package ad.mediation.adapter;

public class StrategyOptions {
    private int[] ids;
    private int mode = 1;

    private StrategyOptions(){}

    public int[] getIds() {
        return ids;
    }

    public static class Builder
    {
        private StrategyOptions options = new StrategyOptions();

        public  Builder setMode(int mode){
            options.mode = mode;
            return this;
        }
        /**
         * The varargs array is stored as passed. Calling it with no arguments stores an empty
         * array.
         */
        public Builder setIds(int ...idArrays){
            options.ids = idArrays;
            return this;
        }

        public StrategyOptions build(){
            return options;
        }
    }
}
