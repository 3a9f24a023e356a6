/*
 * Contract for any object that hands out a named-parameter map.
 */
package ad.mediation.adapter;

import java.util.Map;

public interface ParamsProvider {

  Map<String, Object> getParams();

}
