import java.io.File;

/******************************************************************************

  Class

******************************************************************************/

public class WWWClient {

  /*******************************************************
   *
   * Look for a dongle through MatrixAPI
   *
   * Return: 0 when a dongle is found, else an error code
   *
   */
  public int run() {

    // The library lies in the folder the program is started in
    Matrix.LoadDll(System.getProperty("user.dir") + File.separator);

    // Initialise MatrixAPI
    short ret = Matrix.Init_MatrixAPI();
    if (ret < 0) {
      System.out.println("Init_MatrixAPI failed: " + ret);
      return 1;
    }

    // Look for a dongle: the port it is on, or a code below 1 when none is found
    short port = Matrix.Dongle_Find();
    if (port > 0) {
      System.out.println("Dongle found on port " + port);
    } else {
      System.out.println("No dongle found (Dongle_Find: " + port + ")");
    }

    // Release MatrixAPI
    Matrix.Release_MatrixAPI();
    return (port > 0) ? 0 : 1;
  } // End run

} // End class
