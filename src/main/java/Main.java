/******************************************************************************

  Class

******************************************************************************/

public class Main {

  /*******************************************************
   *
   * Run application
   *
   * Exit code: Error code
   *
   */
  public static void main(String[] args) {

    // Run app
    WWWClient app = new WWWClient();
    // The value returned by run is passed straight to System.exit, so it becomes the process exit
    // status the caller or shell sees.
    int errorCode = app.run();

    // Return the error code
    System.exit(errorCode);
  }

} // End class
