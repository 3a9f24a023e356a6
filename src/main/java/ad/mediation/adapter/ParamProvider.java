/*
 * Declares a source of named parameters returned as a string-keyed map.
 */
package ad.mediation.adapter;

import java.util.Map;

public interface ParamProvider {
    Map<String,Object> getParams();
}
