/******************************************************************************

  Class

******************************************************************************/

public class Matrix {

  /**
   * Holds the platform file name of whichever library LoadDll last tried to load; it is set before
   * the load so the error message can report it.
   */
  private static String libName;

  /*******************************************************
   *
   * Load MatrixAPI dll
   *
   */
  public static void LoadDll(String sProjectFolder) {

    // Are we on a 32- or 64-bit machine; load in suitable dll
    if (System.getProperty("sun.arch.data.model").equals("64")) {
      // Any data model other than "64" falls through to the 32-bit branch; mapLibraryName adds the
      // platform prefix and suffix, so on Windows this becomes Matrix64.dll.
      libName = System.mapLibraryName("Matrix64");
      try {
        // The folder and the name are joined by plain concatenation, so sProjectFolder must
        // already end with a path separator, and System.load needs the result to be an absolute
        // path.
        System.load(sProjectFolder + libName);
      } catch (UnsatisfiedLinkError e) {
        System.err.println("Unable to load library [" + libName + "]");
        // The error is logged and rethrown, so a caller never continues with unbound native
        // methods.
        throw e;
      }
    } else {
      // Mirrors the 64-bit branch, so the JVM's bitness decides which library file must exist in
      // the folder.
      libName = System.mapLibraryName("Matrix32");
      try {
        System.load(sProjectFolder + libName);
      } catch (UnsatisfiedLinkError e) {
        System.err.println("Unable to load library [" + libName + "]");
        throw e;
      }
    }
  } // End LoadDll

  /*******************************************************
   *
   * MatrixAPI functions
   *
   */
  public static native short Init_MatrixAPI();
  /**
   * Each native method binds to an exported JNI symbol in the loaded library, so LoadDll must
   * succeed before the first call, or the call throws UnsatisfiedLinkError.
   */
  public static native short Release_MatrixAPI();
  public static native int GetVersionAPI();
  public static native int GetVersionDRV();
  public static native int GetVersionDRV_USB();
  public static native void SetW95Access(short a);
  public static native short GetPortAdr(short dev);
  public static native short PausePrinterActivity();
  public static native short ResumePrinterActivity();
  public static native short Dongle_Find();
  public static native short Dongle_FindEx(short[] hDongle);
  public static native short Dongle_Count(short port);
  public static native int Dongle_Version(short port, short dongle);
  public static native int Dongle_Model(short port, short dongle);
  public static native short Dongle_MemSize(short port, short dongle);
  /**
   * These methods return only a status value, so data read from the dongle can reach the caller
   * only through the array it passes in.
   */
  public static native short Dongle_ReadData(int hDongle, int[] data, short startAdr, short size, short passWord);
  public static native short Dongle_ReadDataEx(int hDongle, int[] data, short startAdr, short size, short passWord, short off);
  public static native int Dongle_ReadSerNr(int hDongle, short port, short dongle);
  public static native short Dongle_WriteData(int hDongle, int[] data, short startAdr, short size, short passWord);
  public static native short Dongle_WriteDataEx(int hDongle, int[] data, short startAdr, short size, short passWord, short off);
  public static native short Dongle_WriteKey(int hDongle, int[] a, short keyNr, short passWord);
  public static native short Dongle_GetKeyFlag(int hDongle, short keyNr, short passWord);
  public static native short Dongle_EncryptData(int hDongle, int[] data, short codeAdr, short len);
  public static native short Dongle_DecryptData(int hDongle, int[] data, short codeAdr, short len);
  public static native short SetConfig_MatrixNet(short accessOption, String targetName);
  public static native int GetConfig_MatrixNet(short accessOption);
  public static native short LogIn_MatrixNet(int hDongle, short loginMode, short nicRestart);
  public static native short LogOut_MatrixNet(int hDongle, short logoutMode, short nicRestart);

} // End class
