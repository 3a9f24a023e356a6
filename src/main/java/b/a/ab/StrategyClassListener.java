/*
 * Receives a list of strategy plans together with a result code.
 */
package b.a.ab;

import ad.mediation.adapter.StrategyPlan;

import java.util.ArrayList;

public interface StrategyClassListener {

    void result(ArrayList<StrategyPlan> models, int code);
}
