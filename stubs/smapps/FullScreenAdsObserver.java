// Stand-in for the full-screen ad SDK's observer interface (smapps): the MIDlet implements it.
package smapps;

public interface FullScreenAdsObserver {

    void startMainApp();

    void constructorMainApp();

    void ExisMainApp();
}
