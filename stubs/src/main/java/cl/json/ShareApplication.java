/* Stand-in for react-native-share's ShareApplication: only the member this project calls. */
package cl.json;

public interface ShareApplication {
    String getFileProviderAuthority();
}
