/**
 * Runs 32-round XTEA on one 64-bit block held as Data[0] and Data[1], changing it in place under
 * the four-int Key. Both methods always return 0, and decryption restores the block only with the
 * same Key.
 */
public class MxTea {

  /*******************************************************
   *
   * Encrypt (XTEA, 32 cycles)
   *
   */
  public static short MxApp_Encrypt(int[] Data, int[] Key){

    // Declare/initialize
    int delta = 0x9E3779B9;
    int sum = 0;
    short n = 32;

    // Encrypt
    for (short i = 1; i <= n; i++) {

      // The unsigned shift >>> and the wrapping of int overflow give the 32-bit unsigned
      // arithmetic the rounds rely on.
      Data[0] = Data[0] + ((((Data[1] << 4) ^ (Data[1] >>> 5)) + Data[1])
          ^ (sum + Key[sum & 3]));
      sum = sum + delta;
      Data[1] = Data[1] + ((((Data[0] << 4) ^ (Data[0] >>> 5)) + Data[0])
          ^ (sum + Key[(sum >>> 11) & 3]));
    } //end for (i

    // Return success
    return (0);
  } //end MxApp_Encrypt

  /*******************************************************
   *
   * Decrypt (XTEA, 32 cycles)
   *
   */
  public static short MxApp_Decrypt(int[] Data, int[] Key){

    // Declare/initialize
    int delta = 0x9E3779B9;
    // Starts at the sum that encryption reaches after 32 rounds: delta shifted left by 5 wraps to
    // 0xC6EF3720, so the rounds replay in reverse order.
    int sum = delta << 5;
    short n = 32;

    // Decrypt
    for (short i = 1; i <= n; i++) {
      Data[1] = Data[1] - ((((Data[0] << 4) ^ (Data[0] >>> 5)) + Data[0])
          ^ (sum + Key[(sum >>> 11) & 3]));
      sum = sum - delta;
      Data[0] = Data[0] - ((((Data[1] << 4) ^ (Data[1] >>> 5)) + Data[1])
          ^ (sum + Key[sum & 3]));
    } //end for (i

    // Return success
    return (0);
  } //end MxApp_Decrypt
} //end MxTea
