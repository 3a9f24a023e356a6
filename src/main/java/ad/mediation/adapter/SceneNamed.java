/*
 * Supplies the name string that identifies an implementer's ad scene.
 */
package ad.mediation.adapter;

public interface SceneNamed {
    String getSceneName();
}
