/*
 * Rebuilds a fixed 1130-byte array at run time. buildVerifiedTable starts from an all-zero array
 * and settles it one index at a time, from 0 up to 1129. For each index it tries a short run of
 * candidate values and keeps the first one for which sha1Prefix, applied to the whole array,
 * equals the constant written for that step. Every check hashes the entire array, so each step
 * depends on the bytes already settled and on all later bytes still being zero; the loops must run
 * in exactly this order on a fresh array. No fields are shared, and the only state is the local
 * array, which is returned at the end.
 */
package com.faceunity.wrapper;

import java.security.MessageDigest;

/**
 * Builds a 1130-byte table one position at a time: each byte is stepped through a range
 * until the leading four bytes of the SHA-1 digest of the whole table match a fixed value.
 */
public class DigestTableBuilder {

    /**
     * Returns the first four bytes of the SHA-1 digest of {@code b} as a big-endian int,
     * or 0 if the digest cannot be computed.
     */
    public static int sha1Prefix(byte[] b) {
        // Any exception thrown while looking up the digest or hashing is caught below, so callers
        // never handle a checked exception and get 0 instead. In buildVerifiedTable that means no
        // step sees a match unless its target happens to be 0, and each loop runs through all of
        // its candidates.
        try {
            // The algorithm name "SHA1" is passed exactly as written. getInstance throws
            // NoSuchAlgorithmException if no installed provider answers to that name, and the
            // catch turns this into 0. A new MessageDigest is fetched on each call, so no digest
            // state carries over from one call to the next, and calls running at the same time
            // share no object.
            MessageDigest d = MessageDigest.getInstance("SHA1");
            // digest(b) hashes all of b at once and returns SHA-1's 20 bytes, of which only the
            // first four are read below. For the 1130-byte table, each call therefore makes a full
            // pass over the whole array, even when only one byte has changed since the previous
            // call. The cost of buildVerifiedTable grows with the number of candidates tried times
            // the array length.
            byte[] digest = d.digest(b);
            // Packs digest[0..3] big-endian, so digest[0] becomes bits 24 to 31 of the result. The
            // & 0xff masks stop Java from sign-extending negative bytes, which would otherwise
            // fill the higher bits with ones. The four shifted fields never overlap, so + gives
            // the same result as |. Worked example: bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678 =
            // 305419896. A first byte of 0x80 or more sets the sign bit, so 0x80, 0, 0, 0 gives
            // -2147483648; that is why many targets below are negative.
            return ((digest[0] & 0xff) << 24)
                    + ((digest[1] & 0xff) << 16)
                    + ((digest[2] & 0xff) << 8)
                    + ((digest[3] & 0xff) << 0);
        } catch (Exception e) {
            // 0 stands for any failure, but it is also a valid prefix: a digest whose first four
            // bytes are zero yields 0 too. So the return value alone cannot show whether hashing
            // failed.
            return 0;
        }
    }

    /**
     * Has no parameters, reads no fields and allocates its array locally, so each call returns a
     * new array that depends only on the constants in this body and on sha1Prefix. The 1130 loops
     * run once each, in index order. A loop never goes back to an earlier index, so a value kept
     * at one step is final for the rest of the method.
     */
    public static byte[] buildVerifiedTable() {
        // The array starts all zero, and every step relies on that. When step k hashes the array,
        // indexes above k must still be 0 for its written target to be reachable. Starting from a
        // partly filled array, or changing the length from 1130, changes every digest, and the
        // steps would no longer match the values they were written against.
        byte[] t = new byte[1130];
        // Index 0 tries -128 through -123, which is six candidates, and keeps the first whose
        // prefix equals 966727984. At this point every byte except t[0] is zero. If none of the
        // six matches, the loop ends with t[0] left at -123, the last value written, and every
        // later step then hashes that value instead.
        for (int s0 = -128; s0 < -122; s0++) {
            // s0 stays between -128 and -123, inside the byte range, so the cast keeps the value
            // unchanged; for example, -128 is stored as the byte 0x80. The array slot is written
            // before the check because sha1Prefix only sees what is stored in t.
            t[0] = (byte) s0;
            // The check comes right after the write, so the digest covers the candidate just
            // stored. The counter s0 is not kept anywhere after the loop, so the array itself is
            // the only record of which candidate was accepted.
            if (sha1Prefix(t) == 966727984) {
                // break leaves the accepted candidate in t[0]. Without it the loop would keep
                // overwriting index 0 and would always finish on -123, whatever matched earlier.
                break;
            }
        }
        // Index 1 tries 105 through 120, which is 16 candidates, against 435710525. The digest now
        // includes the t[0] kept above. If step 0 had kept a different value, these candidates
        // would be hashed in a different context and their prefixes would change with it. If none
        // matches, t[1] stays at 120.
        for (int s1 = 105; s1 < 121; s1++) {
            t[1] = (byte) s1;
            if (sha1Prefix(t) == 435710525) {
                break;
            }
        }
        // Index 2 tries -42 through -22, which is 21 candidates. The upper bound is exclusive: s2
        // < -21 stops before -21, so -22 is the last value tried and is what stays in t[2] if
        // -525399546 never appears.
        for (int s2 = -42; s2 < -21; s2++) {
            t[2] = (byte) s2;
            if (sha1Prefix(t) == -525399546) {
                break;
            }
        }
        // Index 3 tries -128 through -121, which is 8 values, with t[0..2] already settled and
        // t[4..1129] still zero. The first candidate whose prefix equals -958395267 wins;
        // candidates after it are never hashed.
        for (int s3 = -128; s3 < -120; s3++) {
            t[3] = (byte) s3;
            if (sha1Prefix(t) == -958395267) {
                break;
            }
        }
        // Only t[4] changes inside this loop: t[0..3] hold the values kept above and t[5..1129]
        // are zero. So the 11 candidates from -82 to -72 give 11 whole-array digests that differ
        // from each other in one byte only.
        for (int s4 = -82; s4 < -71; s4++) {
            t[4] = (byte) s4;
            if (sha1Prefix(t) == 1149802791) {
                break;
            }
        }
        // Index 5 tries 44 through 55, which is 12 values. In the worst case that is 12 calls to
        // sha1Prefix, each hashing all 1130 bytes, before t[5] is left at 55.
        for (int s5 = 44; s5 < 56; s5++) {
            t[5] = (byte) s5;
            if (sha1Prefix(t) == -1894970112) {
                break;
            }
        }
        // Index 6 tries -121 through -107, which is 15 candidates. A match at -121 costs one hash;
        // a match at -107, or no match, costs all 15.
        for (int s6 = -121; s6 < -106; s6++) {
            t[6] = (byte) s6;
            if (sha1Prefix(t) == 307982037) {
                break;
            }
        }
        for (int s7 = -19; s7 < -11; s7++) {
            t[7] = (byte) s7;
            if (sha1Prefix(t) == -1948446062) {
                break;
            }
        }
        // Index 8 tries -118 through -108, which is 11 values, against -1448337974. The comparison
        // uses the whole int, so all four prefix bytes must match; matching in the first one, two
        // or three bytes is not enough.
        for (int s8 = -118; s8 < -107; s8++) {
            t[8] = (byte) s8;
            if (sha1Prefix(t) == -1448337974) {
                break;
            }
        }
        for (int s9 = 71; s9 < 88; s9++) {
            t[9] = (byte) s9;
            if (sha1Prefix(t) == -1132933170) {
                break;
            }
        }
        // Index 10 tries -128 through -107, which is 22 candidates, starting at the smallest byte
        // value. With no match, t[10] ends at -107, and step 11 then hashes that value.
        for (int s10 = -128; s10 < -106; s10++) {
            t[10] = (byte) s10;
            if (sha1Prefix(t) == 1736526319) {
                break;
            }
        }
        for (int s11 = -51; s11 < -34; s11++) {
            t[11] = (byte) s11;
            if (sha1Prefix(t) == 402197495) {
                break;
            }
        }
        // Index 12 tries 47 through 61, which is 15 values. This check hashes t[0..12] as settled
        // and t[13..1129] as zeros. Filling any later slot early, even with a value that step will
        // later choose, would change this digest.
        for (int s12 = 47; s12 < 62; s12++) {
            t[12] = (byte) s12;
            if (sha1Prefix(t) == 860649749) {
                break;
            }
        }
        for (int s13 = -114; s13 < -107; s13++) {
            t[13] = (byte) s13;
            if (sha1Prefix(t) == -1295608504) {
                break;
            }
        }
        // Index 14 tries 34 through 51, which is 18 candidates. The target -835367773 is negative,
        // so the digest accepted here must start with a byte of 0x80 or more, as the packing in
        // sha1Prefix shows.
        for (int s14 = 34; s14 < 52; s14++) {
            t[14] = (byte) s14;
            if (sha1Prefix(t) == -835367773) {
                break;
            }
        }
        // Index 15 tries 24 through 53, which is 30 candidates, a wide range for this method. In
        // the worst case that is 30 full-array hashes before t[15] is left at 53.
        for (int s15 = 24; s15 < 54; s15++) {
            t[15] = (byte) s15;
            if (sha1Prefix(t) == -506909031) {
                break;
            }
        }
        // Index 16 tries 114 through 127. Since s16 < 128, the largest byte, 127 (0x7F), is the
        // last candidate, making 14 in all. This bound keeps the cast from wrapping: the int 128
        // would become the byte -128.
        for (int s16 = 114; s16 < 128; s16++) {
            t[16] = (byte) s16;
            if (sha1Prefix(t) == 1779299414) {
                break;
            }
        }
        // Index 17 tries -72 through -65, which is 8 values. The break in this loop stops at the
        // first matching candidate, so if two values in the range both gave 481167471, the smaller
        // one would be kept.
        for (int s17 = -72; s17 < -64; s17++) {
            t[17] = (byte) s17;
            if (sha1Prefix(t) == 481167471) {
                break;
            }
        }
        for (int s18 = -122; s18 < -102; s18++) {
            t[18] = (byte) s18;
            if (sha1Prefix(t) == 745994473) {
                break;
            }
        }
        // Index 19 tries -65 through -55, which is 11 candidates, against 607801208. At this point
        // t[0..18] are fixed, whether each step above matched or ran out of candidates, and the
        // rest of the array is zero.
        for (int s19 = -65; s19 < -54; s19++) {
            t[19] = (byte) s19;
            if (sha1Prefix(t) == 607801208) {
                break;
            }
        }
        // Index 20 tries 56 through 75, which is 20 values. All candidates are positive here, so
        // the cast is a plain narrowing that keeps each value, for example 75 becomes 0x4B.
        for (int s20 = 56; s20 < 76; s20++) {
            t[20] = (byte) s20;
            if (sha1Prefix(t) == 1824294247) {
                break;
            }
        }
        for (int s21 = -124; s21 < -106; s21++) {
            t[21] = (byte) s21;
            if (sha1Prefix(t) == 40286133) {
                break;
            }
        }
        // Index 22 tries -106 through -97, which is 10 candidates. The upper bound -96 is not
        // tried, so t[22] ends at -97 if the target 572274707 is never met.
        for (int s22 = -106; s22 < -96; s22++) {
            t[22] = (byte) s22;
            if (sha1Prefix(t) == 572274707) {
                break;
            }
        }
        for (int s23 = -111; s23 < -89; s23++) {
            t[23] = (byte) s23;
            if (sha1Prefix(t) == 531758331) {
                break;
            }
        }
        // Index 24 tries 79 through 104, which is 26 candidates, against -556064697. In the worst
        // case this loop alone hashes 26 × 1130 = 29380 bytes.
        for (int s24 = 79; s24 < 105; s24++) {
            t[24] = (byte) s24;
            if (sha1Prefix(t) == -556064697) {
                break;
            }
        }
        for (int s25 = -65; s25 < -39; s25++) {
            t[25] = (byte) s25;
            if (sha1Prefix(t) == -1436381101) {
                break;
            }
        }
        // Index 26 tries -35 through -17, which is 19 values. As at every step above, the digest
        // covers all 1130 bytes, so the earlier bytes act as context and the trailing zeros act as
        // padding up to the fixed length.
        for (int s26 = -35; s26 < -16; s26++) {
            t[26] = (byte) s26;
            if (sha1Prefix(t) == -1893903954) {
                break;
            }
        }
        // Index 27 tries -34 through -29, only 6 candidates, against 467659024. A narrow range
        // means at most 6 hashes for this slot.
        for (int s27 = -34; s27 < -28; s27++) {
            t[27] = (byte) s27;
            if (sha1Prefix(t) == 467659024) {
                break;
            }
        }
        for (int s28 = -62; s28 < -50; s28++) {
            t[28] = (byte) s28;
            if (sha1Prefix(t) == -1385820831) {
                break;
            }
        }
        // Index 29 tries -39 through -15, which is 25 candidates. If no prefix matches
        // -1851928392, t[29] keeps -15 and the method carries on without any sign that this step
        // did not match.
        for (int s29 = -39; s29 < -14; s29++) {
            t[29] = (byte) s29;
            if (sha1Prefix(t) == -1851928392) {
                break;
            }
        }
        for (int s30 = -128; s30 < -110; s30++) {
            t[30] = (byte) s30;
            if (sha1Prefix(t) == 1165978073) {
                break;
            }
        }
        // Index 31 tries -98 through -81, which is 18 values. The match is tested on sha1Prefix's
        // int and not on the full 20-byte digest, so only the first four digest bytes decide which
        // candidate is kept.
        for (int s31 = -98; s31 < -80; s31++) {
            t[31] = (byte) s31;
            if (sha1Prefix(t) == -1778309423) {
                break;
            }
        }
        for (int s32 = 100; s32 < 115; s32++) {
            t[32] = (byte) s32;
            if (sha1Prefix(t) == 2020572989) {
                break;
            }
        }
        // Index 33 tries -114 through -92, which is 23 candidates, against 1199447955. Positive
        // targets like this one need the first digest byte to be below 0x80.
        for (int s33 = -114; s33 < -91; s33++) {
            t[33] = (byte) s33;
            if (sha1Prefix(t) == 1199447955) {
                break;
            }
        }
        // Index 34 tries 41 through 45, only 5 values. The loop therefore calls sha1Prefix at most
        // 5 times before moving on to index 35.
        for (int s34 = 41; s34 < 46; s34++) {
            t[34] = (byte) s34;
            if (sha1Prefix(t) == -2030511556) {
                break;
            }
        }
        for (int s35 = -128; s35 < -117; s35++) {
            t[35] = (byte) s35;
            if (sha1Prefix(t) == -888925963) {
                break;
            }
        }
        // Index 36 tries -55 through -41, which is 15 candidates. t[37..1129] are still zero at
        // this point and must stay so until their own steps run.
        for (int s36 = -55; s36 < -40; s36++) {
            t[36] = (byte) s36;
            if (sha1Prefix(t) == 636332262) {
                break;
            }
        }
        for (int s37 = -80; s37 < -57; s37++) {
            t[37] = (byte) s37;
            if (sha1Prefix(t) == 1346325545) {
                break;
            }
        }
        // Index 38 tries 121 through 127, which is 7 values, and reaches the top byte value
        // because the bound is s38 < 128. With no match, t[38] ends at 127.
        for (int s38 = 121; s38 < 128; s38++) {
            t[38] = (byte) s38;
            if (sha1Prefix(t) == -1932692412) {
                break;
            }
        }
        // Index 39 tries -20 through -16, only 5 candidates, against -2044682054.
        for (int s39 = -20; s39 < -15; s39++) {
            t[39] = (byte) s39;
            if (sha1Prefix(t) == -2044682054) {
                break;
            }
        }
        for (int s40 = -93; s40 < -69; s40++) {
            t[40] = (byte) s40;
            if (sha1Prefix(t) == 1304875291) {
                break;
            }
        }
        // Index 41 tries 78 through 86, which is 9 values. Each candidate is hashed with t[0..40]
        // as already settled, so this target is tied to the exact result of the 41 loops before
        // it.
        for (int s41 = 78; s41 < 87; s41++) {
            t[41] = (byte) s41;
            if (sha1Prefix(t) == 121638906) {
                break;
            }
        }
        for (int s42 = -128; s42 < -119; s42++) {
            t[42] = (byte) s42;
            if (sha1Prefix(t) == 921164968) {
                break;
            }
        }
        // Index 43 tries 24 through 41, which is 18 candidates. Worst case: 18 hashes, after which
        // t[43] holds 41.
        for (int s43 = 24; s43 < 42; s43++) {
            t[43] = (byte) s43;
            if (sha1Prefix(t) == 1583768535) {
                break;
            }
        }
        for (int s44 = 100; s44 < 120; s44++) {
            t[44] = (byte) s44;
            if (sha1Prefix(t) == -1391125475) {
                break;
            }
        }
        // Index 45 tries -101 through -90, which is 12 values, against 1521230944. The range does
        // not reach -89, because the bound is exclusive.
        for (int s45 = -101; s45 < -89; s45++) {
            t[45] = (byte) s45;
            if (sha1Prefix(t) == 1521230944) {
                break;
            }
        }
        for (int s46 = -33; s46 < -17; s46++) {
            t[46] = (byte) s46;
            if (sha1Prefix(t) == -1071299936) {
                break;
            }
        }
        // Index 47 tries 73 through 93, which is 21 candidates. After the loop, t[47] holds either
        // the first candidate that matched or 93.
        for (int s47 = 73; s47 < 94; s47++) {
            t[47] = (byte) s47;
            if (sha1Prefix(t) == -1004154411) {
                break;
            }
        }
        for (int s48 = -104; s48 < -80; s48++) {
            t[48] = (byte) s48;
            if (sha1Prefix(t) == -1879520774) {
                break;
            }
        }
        // Index 49 tries 25 through 48, which is 24 values. All 24 are positive, so each cast
        // keeps the value, and the first whose prefix equals -269695088 wins.
        for (int s49 = 25; s49 < 49; s49++) {
            t[49] = (byte) s49;
            if (sha1Prefix(t) == -269695088) {
                break;
            }
        }
        for (int s50 = -42; s50 < -24; s50++) {
            t[50] = (byte) s50;
            if (sha1Prefix(t) == 1828185221) {
                break;
            }
        }
        // Index 51 tries 9 through 20, which is 12 candidates, against 782291615.
        for (int s51 = 9; s51 < 21; s51++) {
            t[51] = (byte) s51;
            if (sha1Prefix(t) == 782291615) {
                break;
            }
        }
        for (int s52 = -112; s52 < -85; s52++) {
            t[52] = (byte) s52;
            if (sha1Prefix(t) == -306481676) {
                break;
            }
        }
        // Index 53 tries 52 through 78, which is 27 candidates, one of the wider ranges here, and
        // up to 27 full-array hashes.
        for (int s53 = 52; s53 < 79; s53++) {
            t[53] = (byte) s53;
            if (sha1Prefix(t) == 1402832834) {
                break;
            }
        }
        // Index 54 tries -11 through 4, which is 16 values, and this range includes 0. Writing 0
        // puts the array back into the exact state the previous step's final check hashed. So for
        // that candidate, sha1Prefix returns step 53's target, 1402832834, whenever step 53
        // stopped on a match.
        for (int s54 = -11; s54 < 5; s54++) {
            t[54] = (byte) s54;
            if (sha1Prefix(t) == -1862431246) {
                break;
            }
        }
        for (int s55 = -128; s55 < -106; s55++) {
            t[55] = (byte) s55;
            if (sha1Prefix(t) == 1419175835) {
                break;
            }
        }
        // Index 56 tries only 50 through 53, which is 4 candidates, against 582625686. Small
        // ranges like this keep the cost of a step down to a handful of hashes.
        for (int s56 = 50; s56 < 54; s56++) {
            t[56] = (byte) s56;
            if (sha1Prefix(t) == 582625686) {
                break;
            }
        }
        for (int s57 = 64; s57 < 75; s57++) {
            t[57] = (byte) s57;
            if (sha1Prefix(t) == -245026914) {
                break;
            }
        }
        // Index 58 tries -102 through -81, which is 22 values. With no match, t[58] keeps -81.
        for (int s58 = -102; s58 < -80; s58++) {
            t[58] = (byte) s58;
            if (sha1Prefix(t) == -1086135033) {
                break;
            }
        }
        for (int s59 = -38; s59 < -29; s59++) {
            t[59] = (byte) s59;
            if (sha1Prefix(t) == 253593067) {
                break;
            }
        }
        // Index 60 tries 110 through 120, which is 11 candidates. It has the same shape as every
        // loop above: write, hash the whole array, compare with the constant, stop on equality.
        for (int s60 = 110; s60 < 121; s60++) {
            t[60] = (byte) s60;
            if (sha1Prefix(t) == 1499748908) {
                break;
            }
        }
        for (int s61 = -103; s61 < -93; s61++) {
            t[61] = (byte) s61;
            if (sha1Prefix(t) == 600423387) {
                break;
            }
        }
        // Index 62 tries 38 through 55, which is 18 values, against 1172754119. The choice made
        // here feeds into every digest computed for indexes 63 to 1129.
        for (int s62 = 38; s62 < 56; s62++) {
            t[62] = (byte) s62;
            if (sha1Prefix(t) == 1172754119) {
                break;
            }
        }
        for (int s63 = -88; s63 < -68; s63++) {
            t[63] = (byte) s63;
            if (sha1Prefix(t) == 1310812439) {
                break;
            }
        }
        // Index 64 tries -90 through -75, which is 16 candidates. The loop never leaves t[64] at
        // 0: the first candidate is -90, and every value written is a candidate from this range.
        for (int s64 = -90; s64 < -74; s64++) {
            t[64] = (byte) s64;
            if (sha1Prefix(t) == 1945241130) {
                break;
            }
        }
        for (int s65 = -81; s65 < -67; s65++) {
            t[65] = (byte) s65;
            if (sha1Prefix(t) == -1359675911) {
                break;
            }
        }
        // Index 66 tries -61 through -48, which is 14 values, against 2132330682.
        for (int s66 = -61; s66 < -47; s66++) {
            t[66] = (byte) s66;
            if (sha1Prefix(t) == 2132330682) {
                break;
            }
        }
        // Index 67 tries only -98 through -93, which is 6 candidates. If none matches, the last
        // one, -93, stays in place.
        for (int s67 = -98; s67 < -92; s67++) {
            t[67] = (byte) s67;
            if (sha1Prefix(t) == -1342389519) {
                break;
            }
        }
        for (int s68 = -49; s68 < -34; s68++) {
            t[68] = (byte) s68;
            if (sha1Prefix(t) == -191509068) {
                break;
            }
        }
        for (int s69 = -45; s69 < -37; s69++) {
            t[69] = (byte) s69;
            if (sha1Prefix(t) == 787242316) {
                break;
            }
        }
        // Index 70 tries 107 through 127, which is 21 values, reaching the top of the byte range.
        // Step 71's target was written for whatever t[70] ends up holding.
        for (int s70 = 107; s70 < 128; s70++) {
            t[70] = (byte) s70;
            if (sha1Prefix(t) == -2112842367) {
                break;
            }
        }
        for (int s71 = -114; s71 < -107; s71++) {
            t[71] = (byte) s71;
            if (sha1Prefix(t) == 672427218) {
                break;
            }
        }
        // Index 72 tries 22 through 40, which is 19 candidates, against -971514142.
        for (int s72 = 22; s72 < 41; s72++) {
            t[72] = (byte) s72;
            if (sha1Prefix(t) == -971514142) {
                break;
            }
        }
        for (int s73 = -24; s73 < -14; s73++) {
            t[73] = (byte) s73;
            if (sha1Prefix(t) == -1444486036) {
                break;
            }
        }
        // Index 74 tries -123 through -107, which is 17 values. Worst case: 17 hashes of 1130
        // bytes, leaving t[74] at -107.
        for (int s74 = -123; s74 < -106; s74++) {
            t[74] = (byte) s74;
            if (sha1Prefix(t) == -1141856004) {
                break;
            }
        }
        for (int s75 = 97; s75 < 111; s75++) {
            t[75] = (byte) s75;
            if (sha1Prefix(t) == 289231049) {
                break;
            }
        }
        // Index 76 tries -128 through -114, which is 15 candidates, starting at byte 0x80.
        for (int s76 = -128; s76 < -113; s76++) {
            t[76] = (byte) s76;
            if (sha1Prefix(t) == -91175607) {
                break;
            }
        }
        for (int s77 = -58; s77 < -47; s77++) {
            t[77] = (byte) s77;
            if (sha1Prefix(t) == 1759383960) {
                break;
            }
        }
        for (int s78 = -128; s78 < -117; s78++) {
            t[78] = (byte) s78;
            if (sha1Prefix(t) == -256637762) {
                break;
            }
        }
        // Index 79 tries 21 through 28, which is 8 values, against -512599644. The first match
        // stops the loop, so candidates after it do not affect the result.
        for (int s79 = 21; s79 < 29; s79++) {
            t[79] = (byte) s79;
            if (sha1Prefix(t) == -512599644) {
                break;
            }
        }
        for (int s80 = 29; s80 < 50; s80++) {
            t[80] = (byte) s80;
            if (sha1Prefix(t) == 80753225) {
                break;
            }
        }
        // Index 81 tries -86 through -66, which is 21 candidates, and stops before -65.
        for (int s81 = -86; s81 < -65; s81++) {
            t[81] = (byte) s81;
            if (sha1Prefix(t) == 2143968572) {
                break;
            }
        }
        // Index 82 tries 51 through 57, which is 7 values. The digest it compares still has
        // t[83..1129] at zero.
        for (int s82 = 51; s82 < 58; s82++) {
            t[82] = (byte) s82;
            if (sha1Prefix(t) == 1971995523) {
                break;
            }
        }
        // Index 83 tries 5 through 10, only 6 candidates, against 2090459052.
        for (int s83 = 5; s83 < 11; s83++) {
            t[83] = (byte) s83;
            if (sha1Prefix(t) == 2090459052) {
                break;
            }
        }
        for (int s84 = -24; s84 < -7; s84++) {
            t[84] = (byte) s84;
            if (sha1Prefix(t) == 194861799) {
                break;
            }
        }
        for (int s85 = 31; s85 < 48; s85++) {
            t[85] = (byte) s85;
            if (sha1Prefix(t) == -1034584960) {
                break;
            }
        }
        // Index 86 tries 48 through 70, which is 23 values. In the worst case that is 23 × 1130 =
        // 25990 bytes hashed for one slot.
        for (int s86 = 48; s86 < 71; s86++) {
            t[86] = (byte) s86;
            if (sha1Prefix(t) == 179990027) {
                break;
            }
        }
        for (int s87 = -64; s87 < -42; s87++) {
            t[87] = (byte) s87;
            if (sha1Prefix(t) == -32422531) {
                break;
            }
        }
        // Index 88 tries -102 through -90, which is 13 candidates. With no match, t[88] is left at
        // -90.
        for (int s88 = -102; s88 < -89; s88++) {
            t[88] = (byte) s88;
            if (sha1Prefix(t) == -1789676552) {
                break;
            }
        }
        for (int s89 = -41; s89 < -26; s89++) {
            t[89] = (byte) s89;
            if (sha1Prefix(t) == 1935570806) {
                break;
            }
        }
        for (int s90 = -91; s90 < -72; s90++) {
            t[90] = (byte) s90;
            if (sha1Prefix(t) == 827822258) {
                break;
            }
        }
        // Index 91 tries -90 through -80, which is 11 values, against 8243097. A small positive
        // target like this needs the first digest byte to be 0x00, since 8243097 is below 2^24.
        for (int s91 = -90; s91 < -79; s91++) {
            t[91] = (byte) s91;
            if (sha1Prefix(t) == 8243097) {
                break;
            }
        }
        // Index 92 tries 63 through 69, only 7 candidates.
        for (int s92 = 63; s92 < 70; s92++) {
            t[92] = (byte) s92;
            if (sha1Prefix(t) == 1984828479) {
                break;
            }
        }
        for (int s93 = 97; s93 < 113; s93++) {
            t[93] = (byte) s93;
            if (sha1Prefix(t) == 778103524) {
                break;
            }
        }
        for (int s94 = -128; s94 < -116; s94++) {
            t[94] = (byte) s94;
            if (sha1Prefix(t) == -424415634) {
                break;
            }
        }
        for (int s95 = -18; s95 < -6; s95++) {
            t[95] = (byte) s95;
            if (sha1Prefix(t) == -928045637) {
                break;
            }
        }
        // Index 96 tries 118 through 127, which is 10 values, against -1693444985. The bound 128
        // is what lets 127 be tried.
        for (int s96 = 118; s96 < 128; s96++) {
            t[96] = (byte) s96;
            if (sha1Prefix(t) == -1693444985) {
                break;
            }
        }
        for (int s97 = 50; s97 < 71; s97++) {
            t[97] = (byte) s97;
            if (sha1Prefix(t) == -1636676753) {
                break;
            }
        }
        // Index 98 tries -23 through 2, which is 26 candidates, passing through 0. At candidate 0
        // the array matches the state of step 97's final check, so that hash repeats step 97's
        // prefix whenever step 97 matched.
        for (int s98 = -23; s98 < 3; s98++) {
            t[98] = (byte) s98;
            if (sha1Prefix(t) == 1156236890) {
                break;
            }
        }
        for (int s99 = -79; s99 < -67; s99++) {
            t[99] = (byte) s99;
            if (sha1Prefix(t) == 927901374) {
                break;
            }
        }
        for (int s100 = -89; s100 < -70; s100++) {
            t[100] = (byte) s100;
            if (sha1Prefix(t) == -1545858032) {
                break;
            }
        }
        // Index 101 tries -7 through 13, which is 21 values, including 0. As at index 54, writing
        // 0 recreates the array as step 100 left it, so the prefix for that candidate is known
        // without further reasoning.
        for (int s101 = -7; s101 < 14; s101++) {
            t[101] = (byte) s101;
            if (sha1Prefix(t) == -1279839355) {
                break;
            }
        }
        for (int s102 = -113; s102 < -103; s102++) {
            t[102] = (byte) s102;
            if (sha1Prefix(t) == 189453972) {
                break;
            }
        }
        for (int s103 = -97; s103 < -82; s103++) {
            t[103] = (byte) s103;
            if (sha1Prefix(t) == 472906887) {
                break;
            }
        }
        // Index 104 tries -73 through -58, which is 16 candidates, against 1313393498.
        for (int s104 = -73; s104 < -57; s104++) {
            t[104] = (byte) s104;
            if (sha1Prefix(t) == 1313393498) {
                break;
            }
        }
        for (int s105 = 3; s105 < 12; s105++) {
            t[105] = (byte) s105;
            if (sha1Prefix(t) == -2143235102) {
                break;
            }
        }
        for (int s106 = 4; s106 < 21; s106++) {
            t[106] = (byte) s106;
            if (sha1Prefix(t) == 2100328203) {
                break;
            }
        }
        // Index 107 tries -10 through 2, which is 13 values, crossing 0. Candidates are tried in
        // increasing order, so the negative ones are hashed before 0, 1 and 2.
        for (int s107 = -10; s107 < 3; s107++) {
            t[107] = (byte) s107;
            if (sha1Prefix(t) == 1994230335) {
                break;
            }
        }
        for (int s108 = 14; s108 < 26; s108++) {
            t[108] = (byte) s108;
            if (sha1Prefix(t) == -1096566813) {
                break;
            }
        }
        // Index 109 tries -3 through 10, which is 14 candidates. The order of the tries matters:
        // the first match is kept, so a later candidate that also matched -376441522 would be
        // ignored.
        for (int s109 = -3; s109 < 11; s109++) {
            t[109] = (byte) s109;
            if (sha1Prefix(t) == -376441522) {
                break;
            }
        }
        for (int s110 = -128; s110 < -114; s110++) {
            t[110] = (byte) s110;
            if (sha1Prefix(t) == -561649914) {
                break;
            }
        }
        for (int s111 = 27; s111 < 46; s111++) {
            t[111] = (byte) s111;
            if (sha1Prefix(t) == -1982319142) {
                break;
            }
        }
        for (int s112 = 54; s112 < 72; s112++) {
            t[112] = (byte) s112;
            if (sha1Prefix(t) == -603465330) {
                break;
            }
        }
        // Index 113 tries only -66 through -62, which is 5 values, against -1140185270.
        for (int s113 = -66; s113 < -61; s113++) {
            t[113] = (byte) s113;
            if (sha1Prefix(t) == -1140185270) {
                break;
            }
        }
        for (int s114 = -91; s114 < -77; s114++) {
            t[114] = (byte) s114;
            if (sha1Prefix(t) == 2015867948) {
                break;
            }
        }
        for (int s115 = 86; s115 < 98; s115++) {
            t[115] = (byte) s115;
            if (sha1Prefix(t) == -980230620) {
                break;
            }
        }
        // Index 116 tries 82 through 106, which is 25 candidates. Worst case: 25 full hashes,
        // leaving t[116] at 106.
        for (int s116 = 82; s116 < 107; s116++) {
            t[116] = (byte) s116;
            if (sha1Prefix(t) == -2038900200) {
                break;
            }
        }
        for (int s117 = 105; s117 < 124; s117++) {
            t[117] = (byte) s117;
            if (sha1Prefix(t) == -872209230) {
                break;
            }
        }
        for (int s118 = -106; s118 < -93; s118++) {
            t[118] = (byte) s118;
            if (sha1Prefix(t) == -443950564) {
                break;
            }
        }
        // Index 119 tries -34 through -12, which is 23 values, against 329334371.
        for (int s119 = -34; s119 < -11; s119++) {
            t[119] = (byte) s119;
            if (sha1Prefix(t) == 329334371) {
                break;
            }
        }
        for (int s120 = -39; s120 < -27; s120++) {
            t[120] = (byte) s120;
            if (sha1Prefix(t) == -1373233261) {
                break;
            }
        }
        for (int s121 = 70; s121 < 78; s121++) {
            t[121] = (byte) s121;
            if (sha1Prefix(t) == 1366750373) {
                break;
            }
        }
        for (int s122 = 75; s122 < 88; s122++) {
            t[122] = (byte) s122;
            if (sha1Prefix(t) == 1259603199) {
                break;
            }
        }
        // Index 123 tries 19 through 44, which is 26 candidates. t[0..122] are settled by now, and
        // t[124..1129] are still zero.
        for (int s123 = 19; s123 < 45; s123++) {
            t[123] = (byte) s123;
            if (sha1Prefix(t) == -2117518575) {
                break;
            }
        }
        for (int s124 = -108; s124 < -91; s124++) {
            t[124] = (byte) s124;
            if (sha1Prefix(t) == -1339753903) {
                break;
            }
        }
        for (int s125 = 7; s125 < 23; s125++) {
            t[125] = (byte) s125;
            if (sha1Prefix(t) == -1751983465) {
                break;
            }
        }
        for (int s126 = -28; s126 < -15; s126++) {
            t[126] = (byte) s126;
            if (sha1Prefix(t) == 1035928507) {
                break;
            }
        }
        for (int s127 = 12; s127 < 25; s127++) {
            t[127] = (byte) s127;
            if (sha1Prefix(t) == 768581848) {
                break;
            }
        }
        // Index 128 tries -10 through 5, which is 16 values, including 0. For the 0 candidate, the
        // hash repeats the prefix of step 127's final check.
        for (int s128 = -10; s128 < 6; s128++) {
            t[128] = (byte) s128;
            if (sha1Prefix(t) == -485488029) {
                break;
            }
        }
        for (int s129 = -96; s129 < -76; s129++) {
            t[129] = (byte) s129;
            if (sha1Prefix(t) == -173454940) {
                break;
            }
        }
        for (int s130 = -48; s130 < -30; s130++) {
            t[130] = (byte) s130;
            if (sha1Prefix(t) == 1126720955) {
                break;
            }
        }
        // Index 131 tries -6 through 3, which is 10 candidates, crossing 0, against 1087533867.
        for (int s131 = -6; s131 < 4; s131++) {
            t[131] = (byte) s131;
            if (sha1Prefix(t) == 1087533867) {
                break;
            }
        }
        for (int s132 = -58; s132 < -49; s132++) {
            t[132] = (byte) s132;
            if (sha1Prefix(t) == 1568100093) {
                break;
            }
        }
        // Index 133 tries 108 through 127, which is 20 values, up to the largest byte.
        for (int s133 = 108; s133 < 128; s133++) {
            t[133] = (byte) s133;
            if (sha1Prefix(t) == 1548423439) {
                break;
            }
        }
        for (int s134 = 72; s134 < 96; s134++) {
            t[134] = (byte) s134;
            if (sha1Prefix(t) == -1297694270) {
                break;
            }
        }
        for (int s135 = -42; s135 < -25; s135++) {
            t[135] = (byte) s135;
            if (sha1Prefix(t) == 655530024) {
                break;
            }
        }
        for (int s136 = 85; s136 < 95; s136++) {
            t[136] = (byte) s136;
            if (sha1Prefix(t) == 1093251279) {
                break;
            }
        }
        for (int s137 = -50; s137 < -34; s137++) {
            t[137] = (byte) s137;
            if (sha1Prefix(t) == -1760244327) {
                break;
            }
        }
        // Index 138 tries -22 through -2, which is 21 candidates. The bound s138 < -1 stops before
        // -1, so -2 is the fallback value if nothing matches.
        for (int s138 = -22; s138 < -1; s138++) {
            t[138] = (byte) s138;
            if (sha1Prefix(t) == -1532417740) {
                break;
            }
        }
        for (int s139 = -29; s139 < -11; s139++) {
            t[139] = (byte) s139;
            if (sha1Prefix(t) == -1841845429) {
                break;
            }
        }
        for (int s140 = -54; s140 < -32; s140++) {
            t[140] = (byte) s140;
            if (sha1Prefix(t) == -198967373) {
                break;
            }
        }
        for (int s141 = 108; s141 < 126; s141++) {
            t[141] = (byte) s141;
            if (sha1Prefix(t) == -1774345157) {
                break;
            }
        }
        // Index 142 tries only -107 through -103, which is 5 values, against 207013527.
        for (int s142 = -107; s142 < -102; s142++) {
            t[142] = (byte) s142;
            if (sha1Prefix(t) == 207013527) {
                break;
            }
        }
        for (int s143 = 12; s143 < 30; s143++) {
            t[143] = (byte) s143;
            if (sha1Prefix(t) == 1256129430) {
                break;
            }
        }
        // Index 144 tries -32 through -9, which is 24 candidates. Each try hashes the full array,
        // so this loop can cost 24 passes over 1130 bytes.
        for (int s144 = -32; s144 < -8; s144++) {
            t[144] = (byte) s144;
            if (sha1Prefix(t) == -1984539816) {
                break;
            }
        }
        for (int s145 = 30; s145 < 39; s145++) {
            t[145] = (byte) s145;
            if (sha1Prefix(t) == 708640281) {
                break;
            }
        }
        for (int s146 = -32; s146 < -15; s146++) {
            t[146] = (byte) s146;
            if (sha1Prefix(t) == -1119369567) {
                break;
            }
        }
        for (int s147 = 71; s147 < 80; s147++) {
            t[147] = (byte) s147;
            if (sha1Prefix(t) == -930075758) {
                break;
            }
        }
        // Index 148 tries -128 through -111, which is 18 values, starting from byte 0x80.
        for (int s148 = -128; s148 < -110; s148++) {
            t[148] = (byte) s148;
            if (sha1Prefix(t) == -1490964625) {
                break;
            }
        }
        for (int s149 = -79; s149 < -63; s149++) {
            t[149] = (byte) s149;
            if (sha1Prefix(t) == -79344944) {
                break;
            }
        }
        for (int s150 = 29; s150 < 36; s150++) {
            t[150] = (byte) s150;
            if (sha1Prefix(t) == -1605677489) {
                break;
            }
        }
        for (int s151 = -3; s151 < 5; s151++) {
            t[151] = (byte) s151;
            if (sha1Prefix(t) == -1605677489) {
                break;
            }
        }
        for (int s152 = 100; s152 < 113; s152++) {
            t[152] = (byte) s152;
            if (sha1Prefix(t) == 1641233556) {
                break;
            }
        }
        // Index 153 tries 123 through 127, only 5 candidates, against -633659268.
        for (int s153 = 123; s153 < 128; s153++) {
            t[153] = (byte) s153;
            if (sha1Prefix(t) == -633659268) {
                break;
            }
        }
        for (int s154 = -81; s154 < -75; s154++) {
            t[154] = (byte) s154;
            if (sha1Prefix(t) == 2110826586) {
                break;
            }
        }
        for (int s155 = 88; s155 < 107; s155++) {
            t[155] = (byte) s155;
            if (sha1Prefix(t) == -247273589) {
                break;
            }
        }
        for (int s156 = -71; s156 < -56; s156++) {
            t[156] = (byte) s156;
            if (sha1Prefix(t) == 1792096731) {
                break;
            }
        }
        // Index 157 tries -10 through 11, which is 22 values, including 0. The sixth try, 0 at
        // s157 = -10 + 10, wait for it to be reached only if the ten negative candidates all miss.
        for (int s157 = -10; s157 < 12; s157++) {
            t[157] = (byte) s157;
            if (sha1Prefix(t) == -1000575725) {
                break;
            }
        }
        for (int s158 = 14; s158 < 35; s158++) {
            t[158] = (byte) s158;
            if (sha1Prefix(t) == -1894091036) {
                break;
            }
        }
        for (int s159 = -27; s159 < -4; s159++) {
            t[159] = (byte) s159;
            if (sha1Prefix(t) == 128597012) {
                break;
            }
        }
        for (int s160 = 29; s160 < 39; s160++) {
            t[160] = (byte) s160;
            if (sha1Prefix(t) == -807246872) {
                break;
            }
        }
        for (int s161 = 39; s161 < 52; s161++) {
            t[161] = (byte) s161;
            if (sha1Prefix(t) == 557572398) {
                break;
            }
        }
        for (int s162 = 20; s162 < 34; s162++) {
            t[162] = (byte) s162;
            if (sha1Prefix(t) == -409711357) {
                break;
            }
        }
        for (int s163 = 71; s163 < 89; s163++) {
            t[163] = (byte) s163;
            if (sha1Prefix(t) == 1729043412) {
                break;
            }
        }
        for (int s164 = 21; s164 < 37; s164++) {
            t[164] = (byte) s164;
            if (sha1Prefix(t) == 385689501) {
                break;
            }
        }
        for (int s165 = 68; s165 < 78; s165++) {
            t[165] = (byte) s165;
            if (sha1Prefix(t) == 1063427683) {
                break;
            }
        }
        // Index 166 tries just two values, -102 and -101, against -1214967162. If neither matches,
        // t[166] stays at -101.
        for (int s166 = -102; s166 < -100; s166++) {
            t[166] = (byte) s166;
            if (sha1Prefix(t) == -1214967162) {
                break;
            }
        }
        // Index 167 tries 120 through 127, which is 8 candidates, reaching the top byte value.
        for (int s167 = 120; s167 < 128; s167++) {
            t[167] = (byte) s167;
            if (sha1Prefix(t) == -2042949054) {
                break;
            }
        }
        for (int s168 = -19; s168 < 3; s168++) {
            t[168] = (byte) s168;
            if (sha1Prefix(t) == 207752623) {
                break;
            }
        }
        // Index 169 tries 25 through 54, which is 30 values, one of the widest ranges here, and up
        // to 30 full-array hashes.
        for (int s169 = 25; s169 < 55; s169++) {
            t[169] = (byte) s169;
            if (sha1Prefix(t) == 169158689) {
                break;
            }
        }
        for (int s170 = 22; s170 < 38; s170++) {
            t[170] = (byte) s170;
            if (sha1Prefix(t) == 284941468) {
                break;
            }
        }
        for (int s171 = -124; s171 < -108; s171++) {
            t[171] = (byte) s171;
            if (sha1Prefix(t) == 62353834) {
                break;
            }
        }
        for (int s172 = -46; s172 < -29; s172++) {
            t[172] = (byte) s172;
            if (sha1Prefix(t) == -1532390305) {
                break;
            }
        }
        for (int s173 = -17; s173 < -7; s173++) {
            t[173] = (byte) s173;
            if (sha1Prefix(t) == -374078609) {
                break;
            }
        }
        for (int s174 = -71; s174 < -65; s174++) {
            t[174] = (byte) s174;
            if (sha1Prefix(t) == 872490197) {
                break;
            }
        }
        for (int s175 = 46; s175 < 62; s175++) {
            t[175] = (byte) s175;
            if (sha1Prefix(t) == 1375006085) {
                break;
            }
        }
        for (int s176 = 41; s176 < 58; s176++) {
            t[176] = (byte) s176;
            if (sha1Prefix(t) == 1672401915) {
                break;
            }
        }
        // Index 177 starts at 0 and tries 0 through 16, which is 17 candidates. The first try
        // writes 0, which leaves the array as step 176 left it, so that hash returns step 176's
        // prefix, 1672401915, whenever step 176 matched. It therefore cannot equal this step's
        // 2005032789, and at least one hash is always spent.
        for (int s177 = 0; s177 < 17; s177++) {
            t[177] = (byte) s177;
            if (sha1Prefix(t) == 2005032789) {
                break;
            }
        }
        for (int s178 = -41; s178 < -29; s178++) {
            t[178] = (byte) s178;
            if (sha1Prefix(t) == -1292507498) {
                break;
            }
        }
        // Index 179 tries only 78 through 81, which is 4 values, against 831076549.
        for (int s179 = 78; s179 < 82; s179++) {
            t[179] = (byte) s179;
            if (sha1Prefix(t) == 831076549) {
                break;
            }
        }
        for (int s180 = 62; s180 < 81; s180++) {
            t[180] = (byte) s180;
            if (sha1Prefix(t) == 1270204897) {
                break;
            }
        }
        // Index 181 tries -96 through -93, which is 4 candidates. A narrow range keeps this step
        // to at most four hashes.
        for (int s181 = -96; s181 < -92; s181++) {
            t[181] = (byte) s181;
            if (sha1Prefix(t) == 1258877345) {
                break;
            }
        }
        for (int s182 = -48; s182 < -31; s182++) {
            t[182] = (byte) s182;
            if (sha1Prefix(t) == 1375727494) {
                break;
            }
        }
        for (int s183 = -31; s183 < -13; s183++) {
            t[183] = (byte) s183;
            if (sha1Prefix(t) == 505854233) {
                break;
            }
        }
        for (int s184 = 42; s184 < 69; s184++) {
            t[184] = (byte) s184;
            if (sha1Prefix(t) == -1187724321) {
                break;
            }
        }
        // Index 185 tries -39 through -36, which is 4 values, against -1558270684.
        for (int s185 = -39; s185 < -35; s185++) {
            t[185] = (byte) s185;
            if (sha1Prefix(t) == -1558270684) {
                break;
            }
        }
        for (int s186 = 70; s186 < 77; s186++) {
            t[186] = (byte) s186;
            if (sha1Prefix(t) == 1628355226) {
                break;
            }
        }
        for (int s187 = 7; s187 < 16; s187++) {
            t[187] = (byte) s187;
            if (sha1Prefix(t) == -751479116) {
                break;
            }
        }
        for (int s188 = 35; s188 < 47; s188++) {
            t[188] = (byte) s188;
            if (sha1Prefix(t) == 2122865394) {
                break;
            }
        }
        for (int s189 = 32; s189 < 45; s189++) {
            t[189] = (byte) s189;
            if (sha1Prefix(t) == 514240050) {
                break;
            }
        }
        for (int s190 = 16; s190 < 33; s190++) {
            t[190] = (byte) s190;
            if (sha1Prefix(t) == 376334890) {
                break;
            }
        }
        for (int s191 = 27; s191 < 42; s191++) {
            t[191] = (byte) s191;
            if (sha1Prefix(t) == -584645263) {
                break;
            }
        }
        for (int s192 = 16; s192 < 37; s192++) {
            t[192] = (byte) s192;
            if (sha1Prefix(t) == 1116570585) {
                break;
            }
        }
        for (int s193 = -86; s193 < -69; s193++) {
            t[193] = (byte) s193;
            if (sha1Prefix(t) == -203528644) {
                break;
            }
        }
        for (int s194 = 37; s194 < 56; s194++) {
            t[194] = (byte) s194;
            if (sha1Prefix(t) == -387812184) {
                break;
            }
        }
        for (int s195 = 7; s195 < 34; s195++) {
            t[195] = (byte) s195;
            if (sha1Prefix(t) == 1044432340) {
                break;
            }
        }
        // Index 196 has a single candidate: s196 starts at -95 and the bound -94 allows no second
        // value. t[196] becomes -95 whatever the comparison with -244747474 gives; the check only
        // decides whether break or the loop condition ends the loop.
        for (int s196 = -95; s196 < -94; s196++) {
            t[196] = (byte) s196;
            if (sha1Prefix(t) == -244747474) {
                break;
            }
        }
        for (int s197 = 26; s197 < 43; s197++) {
            t[197] = (byte) s197;
            if (sha1Prefix(t) == -414501329) {
                break;
            }
        }
        for (int s198 = -57; s198 < -29; s198++) {
            t[198] = (byte) s198;
            if (sha1Prefix(t) == 269695249) {
                break;
            }
        }
        for (int s199 = 45; s199 < 58; s199++) {
            t[199] = (byte) s199;
            if (sha1Prefix(t) == 1177812401) {
                break;
            }
        }
        // Index 200 tries 111 through 119, which is 9 values. By now 200 slots are settled, and
        // each of them is part of the digest checked here.
        for (int s200 = 111; s200 < 120; s200++) {
            t[200] = (byte) s200;
            if (sha1Prefix(t) == 996864248) {
                break;
            }
        }
        for (int s201 = -124; s201 < -108; s201++) {
            t[201] = (byte) s201;
            if (sha1Prefix(t) == 83160293) {
                break;
            }
        }
        for (int s202 = -6; s202 < 17; s202++) {
            t[202] = (byte) s202;
            if (sha1Prefix(t) == -1556429680) {
                break;
            }
        }
        for (int s203 = -19; s203 < -3; s203++) {
            t[203] = (byte) s203;
            if (sha1Prefix(t) == -1652973717) {
                break;
            }
        }
        for (int s204 = -44; s204 < -33; s204++) {
            t[204] = (byte) s204;
            if (sha1Prefix(t) == 1515478500) {
                break;
            }
        }
        // Index 205 tries only 30, 31 and 32, against -228600498. With no match, t[205] is 32.
        for (int s205 = 30; s205 < 33; s205++) {
            t[205] = (byte) s205;
            if (sha1Prefix(t) == -228600498) {
                break;
            }
        }
        for (int s206 = 51; s206 < 58; s206++) {
            t[206] = (byte) s206;
            if (sha1Prefix(t) == -144785244) {
                break;
            }
        }
        for (int s207 = 61; s207 < 85; s207++) {
            t[207] = (byte) s207;
            if (sha1Prefix(t) == -1991314434) {
                break;
            }
        }
        for (int s208 = -118; s208 < -102; s208++) {
            t[208] = (byte) s208;
            if (sha1Prefix(t) == 773714803) {
                break;
            }
        }
        for (int s209 = 70; s209 < 77; s209++) {
            t[209] = (byte) s209;
            if (sha1Prefix(t) == -7907837) {
                break;
            }
        }
        for (int s210 = 81; s210 < 101; s210++) {
            t[210] = (byte) s210;
            if (sha1Prefix(t) == 972401130) {
                break;
            }
        }
        for (int s211 = -25; s211 < -11; s211++) {
            t[211] = (byte) s211;
            if (sha1Prefix(t) == -1830610452) {
                break;
            }
        }
        // Index 212 tries 124 through 127, which is 4 candidates, ending at the top byte value.
        for (int s212 = 124; s212 < 128; s212++) {
            t[212] = (byte) s212;
            if (sha1Prefix(t) == 1092221083) {
                break;
            }
        }
        for (int s213 = -84; s213 < -69; s213++) {
            t[213] = (byte) s213;
            if (sha1Prefix(t) == -1204216168) {
                break;
            }
        }
        for (int s214 = 11; s214 < 35; s214++) {
            t[214] = (byte) s214;
            if (sha1Prefix(t) == -752141722) {
                break;
            }
        }
        for (int s215 = -14; s215 < 10; s215++) {
            t[215] = (byte) s215;
            if (sha1Prefix(t) == 269258690) {
                break;
            }
        }
        // Index 216 tries -9 through 1, which is 11 values, including 0, whose hash repeats step
        // 215's prefix when step 215 matched.
        for (int s216 = -9; s216 < 2; s216++) {
            t[216] = (byte) s216;
            if (sha1Prefix(t) == -577445474) {
                break;
            }
        }
        for (int s217 = -103; s217 < -87; s217++) {
            t[217] = (byte) s217;
            if (sha1Prefix(t) == 1531327005) {
                break;
            }
        }
        for (int s218 = 26; s218 < 41; s218++) {
            t[218] = (byte) s218;
            if (sha1Prefix(t) == 1734849405) {
                break;
            }
        }
        for (int s219 = -5; s219 < 3; s219++) {
            t[219] = (byte) s219;
            if (sha1Prefix(t) == -1960451435) {
                break;
            }
        }
        for (int s220 = 16; s220 < 40; s220++) {
            t[220] = (byte) s220;
            if (sha1Prefix(t) == 100098671) {
                break;
            }
        }
        for (int s221 = 96; s221 < 107; s221++) {
            t[221] = (byte) s221;
            if (sha1Prefix(t) == -362390920) {
                break;
            }
        }
        for (int s222 = -23; s222 < -9; s222++) {
            t[222] = (byte) s222;
            if (sha1Prefix(t) == -1367667359) {
                break;
            }
        }
        for (int s223 = 71; s223 < 97; s223++) {
            t[223] = (byte) s223;
            if (sha1Prefix(t) == 701591634) {
                break;
            }
        }
        for (int s224 = 11; s224 < 28; s224++) {
            t[224] = (byte) s224;
            if (sha1Prefix(t) == -278794105) {
                break;
            }
        }
        for (int s225 = 21; s225 < 47; s225++) {
            t[225] = (byte) s225;
            if (sha1Prefix(t) == -84444845) {
                break;
            }
        }
        for (int s226 = 28; s226 < 36; s226++) {
            t[226] = (byte) s226;
            if (sha1Prefix(t) == -816279072) {
                break;
            }
        }
        for (int s227 = 9; s227 < 32; s227++) {
            t[227] = (byte) s227;
            if (sha1Prefix(t) == 1003711946) {
                break;
            }
        }
        for (int s228 = -109; s228 < -89; s228++) {
            t[228] = (byte) s228;
            if (sha1Prefix(t) == -1093267470) {
                break;
            }
        }
        for (int s229 = -106; s229 < -90; s229++) {
            t[229] = (byte) s229;
            if (sha1Prefix(t) == 1988690790) {
                break;
            }
        }
        // Index 230 tries -128 through -124, which is 5 candidates, against 1931010390.
        for (int s230 = -128; s230 < -123; s230++) {
            t[230] = (byte) s230;
            if (sha1Prefix(t) == 1931010390) {
                break;
            }
        }
        for (int s231 = 101; s231 < 110; s231++) {
            t[231] = (byte) s231;
            if (sha1Prefix(t) == -366005964) {
                break;
            }
        }
        for (int s232 = -91; s232 < -69; s232++) {
            t[232] = (byte) s232;
            if (sha1Prefix(t) == 690719220) {
                break;
            }
        }
        for (int s233 = 51; s233 < 61; s233++) {
            t[233] = (byte) s233;
            if (sha1Prefix(t) == -1643964505) {
                break;
            }
        }
        for (int s234 = -94; s234 < -73; s234++) {
            t[234] = (byte) s234;
            if (sha1Prefix(t) == 1239312169) {
                break;
            }
        }
        for (int s235 = 115; s235 < 128; s235++) {
            t[235] = (byte) s235;
            if (sha1Prefix(t) == 620162802) {
                break;
            }
        }
        for (int s236 = -50; s236 < -30; s236++) {
            t[236] = (byte) s236;
            if (sha1Prefix(t) == 864552980) {
                break;
            }
        }
        for (int s237 = 94; s237 < 114; s237++) {
            t[237] = (byte) s237;
            if (sha1Prefix(t) == -1200687781) {
                break;
            }
        }
        // Index 238 tries -104 through -100, which is 5 values.
        for (int s238 = -104; s238 < -99; s238++) {
            t[238] = (byte) s238;
            if (sha1Prefix(t) == 1036912926) {
                break;
            }
        }
        for (int s239 = 28; s239 < 40; s239++) {
            t[239] = (byte) s239;
            if (sha1Prefix(t) == 490845024) {
                break;
            }
        }
        // Index 240 tries 123 through 127, which is 5 candidates, against -907506767.
        for (int s240 = 123; s240 < 128; s240++) {
            t[240] = (byte) s240;
            if (sha1Prefix(t) == -907506767) {
                break;
            }
        }
        for (int s241 = 23; s241 < 43; s241++) {
            t[241] = (byte) s241;
            if (sha1Prefix(t) == 440051081) {
                break;
            }
        }
        for (int s242 = 93; s242 < 105; s242++) {
            t[242] = (byte) s242;
            if (sha1Prefix(t) == 347764474) {
                break;
            }
        }
        for (int s243 = 87; s243 < 109; s243++) {
            t[243] = (byte) s243;
            if (sha1Prefix(t) == 1408169325) {
                break;
            }
        }
        for (int s244 = -50; s244 < -41; s244++) {
            t[244] = (byte) s244;
            if (sha1Prefix(t) == 402536525) {
                break;
            }
        }
        for (int s245 = 82; s245 < 99; s245++) {
            t[245] = (byte) s245;
            if (sha1Prefix(t) == -1222459796) {
                break;
            }
        }
        for (int s246 = -39; s246 < -33; s246++) {
            t[246] = (byte) s246;
            if (sha1Prefix(t) == -1951264447) {
                break;
            }
        }
        for (int s247 = 18; s247 < 35; s247++) {
            t[247] = (byte) s247;
            if (sha1Prefix(t) == -1669263041) {
                break;
            }
        }
        for (int s248 = 45; s248 < 62; s248++) {
            t[248] = (byte) s248;
            if (sha1Prefix(t) == 1413726213) {
                break;
            }
        }
        for (int s249 = 24; s249 < 34; s249++) {
            t[249] = (byte) s249;
            if (sha1Prefix(t) == 328681714) {
                break;
            }
        }
        // Index 250 tries -24 through -13, which is 12 values. With no match, t[250] keeps -13.
        for (int s250 = -24; s250 < -12; s250++) {
            t[250] = (byte) s250;
            if (sha1Prefix(t) == 1073520988) {
                break;
            }
        }
        for (int s251 = 51; s251 < 79; s251++) {
            t[251] = (byte) s251;
            if (sha1Prefix(t) == -479022170) {
                break;
            }
        }
        // Index 252 tries -108 through -85, which is 24 candidates, against 171614432.
        for (int s252 = -108; s252 < -84; s252++) {
            t[252] = (byte) s252;
            if (sha1Prefix(t) == 171614432) {
                break;
            }
        }
        for (int s253 = -89; s253 < -68; s253++) {
            t[253] = (byte) s253;
            if (sha1Prefix(t) == 1373893354) {
                break;
            }
        }
        for (int s254 = -5; s254 < 8; s254++) {
            t[254] = (byte) s254;
            if (sha1Prefix(t) == 2031748904) {
                break;
            }
        }
        for (int s255 = -51; s255 < -26; s255++) {
            t[255] = (byte) s255;
            if (sha1Prefix(t) == 1029833844) {
                break;
            }
        }
        for (int s256 = 107; s256 < 121; s256++) {
            t[256] = (byte) s256;
            if (sha1Prefix(t) == -1606662944) {
                break;
            }
        }
        for (int s257 = -128; s257 < -116; s257++) {
            t[257] = (byte) s257;
            if (sha1Prefix(t) == 2117143844) {
                break;
            }
        }
        for (int s258 = 66; s258 < 94; s258++) {
            t[258] = (byte) s258;
            if (sha1Prefix(t) == 63336637) {
                break;
            }
        }
        for (int s259 = 52; s259 < 78; s259++) {
            t[259] = (byte) s259;
            if (sha1Prefix(t) == -923562640) {
                break;
            }
        }
        for (int s260 = 91; s260 < 111; s260++) {
            t[260] = (byte) s260;
            if (sha1Prefix(t) == -464594038) {
                break;
            }
        }
        for (int s261 = -76; s261 < -52; s261++) {
            t[261] = (byte) s261;
            if (sha1Prefix(t) == 760506087) {
                break;
            }
        }
        for (int s262 = 15; s262 < 31; s262++) {
            t[262] = (byte) s262;
            if (sha1Prefix(t) == 232879621) {
                break;
            }
        }
        for (int s263 = -15; s263 < 13; s263++) {
            t[263] = (byte) s263;
            if (sha1Prefix(t) == 648529926) {
                break;
            }
        }
        // Index 264 starts at -127 rather than -128 and tries -127 through -115, which is 13
        // values, so the byte 0x80 is never written to t[264].
        for (int s264 = -127; s264 < -114; s264++) {
            t[264] = (byte) s264;
            if (sha1Prefix(t) == 588423155) {
                break;
            }
        }
        for (int s265 = -111; s265 < -95; s265++) {
            t[265] = (byte) s265;
            if (sha1Prefix(t) == -542802937) {
                break;
            }
        }
        for (int s266 = 89; s266 < 98; s266++) {
            t[266] = (byte) s266;
            if (sha1Prefix(t) == 484145113) {
                break;
            }
        }
        for (int s267 = -104; s267 < -93; s267++) {
            t[267] = (byte) s267;
            if (sha1Prefix(t) == -587989724) {
                break;
            }
        }
        for (int s268 = -93; s268 < -81; s268++) {
            t[268] = (byte) s268;
            if (sha1Prefix(t) == -2046919734) {
                break;
            }
        }
        for (int s269 = -4; s269 < 18; s269++) {
            t[269] = (byte) s269;
            if (sha1Prefix(t) == 803859105) {
                break;
            }
        }
        for (int s270 = -61; s270 < -34; s270++) {
            t[270] = (byte) s270;
            if (sha1Prefix(t) == -1609208374) {
                break;
            }
        }
        for (int s271 = -4; s271 < 10; s271++) {
            t[271] = (byte) s271;
            if (sha1Prefix(t) == 136109765) {
                break;
            }
        }
        for (int s272 = 6; s272 < 28; s272++) {
            t[272] = (byte) s272;
            if (sha1Prefix(t) == 1413912744) {
                break;
            }
        }
        // Index 273 tries 2 through 31, which is 30 candidates. 0 and 1 are not in the range, so
        // the no-change state of the array is never hashed here.
        for (int s273 = 2; s273 < 32; s273++) {
            t[273] = (byte) s273;
            if (sha1Prefix(t) == 1833476002) {
                break;
            }
        }
        for (int s274 = 92; s274 < 118; s274++) {
            t[274] = (byte) s274;
            if (sha1Prefix(t) == 828914855) {
                break;
            }
        }
        for (int s275 = -104; s275 < -76; s275++) {
            t[275] = (byte) s275;
            if (sha1Prefix(t) == -1889084860) {
                break;
            }
        }
        for (int s276 = 65; s276 < 79; s276++) {
            t[276] = (byte) s276;
            if (sha1Prefix(t) == 1136004275) {
                break;
            }
        }
        for (int s277 = -54; s277 < -44; s277++) {
            t[277] = (byte) s277;
            if (sha1Prefix(t) == 1560154338) {
                break;
            }
        }
        for (int s278 = -34; s278 < -21; s278++) {
            t[278] = (byte) s278;
            if (sha1Prefix(t) == 603791387) {
                break;
            }
        }
        for (int s279 = -57; s279 < -42; s279++) {
            t[279] = (byte) s279;
            if (sha1Prefix(t) == 1219686939) {
                break;
            }
        }
        for (int s280 = -128; s280 < -101; s280++) {
            t[280] = (byte) s280;
            if (sha1Prefix(t) == -359449005) {
                break;
            }
        }
        for (int s281 = -17; s281 < -5; s281++) {
            t[281] = (byte) s281;
            if (sha1Prefix(t) == 79130487) {
                break;
            }
        }
        for (int s282 = -97; s282 < -79; s282++) {
            t[282] = (byte) s282;
            if (sha1Prefix(t) == -907975438) {
                break;
            }
        }
        for (int s283 = -6; s283 < 2; s283++) {
            t[283] = (byte) s283;
            if (sha1Prefix(t) == -1311553271) {
                break;
            }
        }
        for (int s284 = -83; s284 < -71; s284++) {
            t[284] = (byte) s284;
            if (sha1Prefix(t) == -2135693779) {
                break;
            }
        }
        // Index 285 tries only -30 through -26, which is 5 values, against -936717052.
        for (int s285 = -30; s285 < -25; s285++) {
            t[285] = (byte) s285;
            if (sha1Prefix(t) == -936717052) {
                break;
            }
        }
        for (int s286 = 93; s286 < 110; s286++) {
            t[286] = (byte) s286;
            if (sha1Prefix(t) == 963290572) {
                break;
            }
        }
        for (int s287 = -14; s287 < 5; s287++) {
            t[287] = (byte) s287;
            if (sha1Prefix(t) == 1580130485) {
                break;
            }
        }
        for (int s288 = 44; s288 < 49; s288++) {
            t[288] = (byte) s288;
            if (sha1Prefix(t) == -842017249) {
                break;
            }
        }
        for (int s289 = 73; s289 < 100; s289++) {
            t[289] = (byte) s289;
            if (sha1Prefix(t) == 1586867909) {
                break;
            }
        }
        for (int s290 = -27; s290 < -3; s290++) {
            t[290] = (byte) s290;
            if (sha1Prefix(t) == -1186448468) {
                break;
            }
        }
        for (int s291 = -13; s291 < 15; s291++) {
            t[291] = (byte) s291;
            if (sha1Prefix(t) == 1150712174) {
                break;
            }
        }
        for (int s292 = -11; s292 < 20; s292++) {
            t[292] = (byte) s292;
            if (sha1Prefix(t) == 978745749) {
                break;
            }
        }
        for (int s293 = -33; s293 < -10; s293++) {
            t[293] = (byte) s293;
            if (sha1Prefix(t) == -760121850) {
                break;
            }
        }
        for (int s294 = 114; s294 < 127; s294++) {
            t[294] = (byte) s294;
            if (sha1Prefix(t) == 712497460) {
                break;
            }
        }
        for (int s295 = -52; s295 < -27; s295++) {
            t[295] = (byte) s295;
            if (sha1Prefix(t) == -1807876900) {
                break;
            }
        }
        for (int s296 = 80; s296 < 96; s296++) {
            t[296] = (byte) s296;
            if (sha1Prefix(t) == -2123392498) {
                break;
            }
        }
        for (int s297 = -12; s297 < 13; s297++) {
            t[297] = (byte) s297;
            if (sha1Prefix(t) == -21763630) {
                break;
            }
        }
        for (int s298 = 111; s298 < 128; s298++) {
            t[298] = (byte) s298;
            if (sha1Prefix(t) == -1448891084) {
                break;
            }
        }
        for (int s299 = 32; s299 < 49; s299++) {
            t[299] = (byte) s299;
            if (sha1Prefix(t) == -153161613) {
                break;
            }
        }
        // Index 300 tries 17 through 32, which is 16 candidates. Slots 301 to 1129 are still zero
        // when these hashes are taken.
        for (int s300 = 17; s300 < 33; s300++) {
            t[300] = (byte) s300;
            if (sha1Prefix(t) == 712760511) {
                break;
            }
        }
        for (int s301 = 33; s301 < 54; s301++) {
            t[301] = (byte) s301;
            if (sha1Prefix(t) == -931476286) {
                break;
            }
        }
        for (int s302 = -34; s302 < -27; s302++) {
            t[302] = (byte) s302;
            if (sha1Prefix(t) == 1261570359) {
                break;
            }
        }
        for (int s303 = 99; s303 < 111; s303++) {
            t[303] = (byte) s303;
            if (sha1Prefix(t) == -821930875) {
                break;
            }
        }
        for (int s304 = -42; s304 < -26; s304++) {
            t[304] = (byte) s304;
            if (sha1Prefix(t) == 1653781973) {
                break;
            }
        }
        // Index 305 tries -13 through -1, which is 13 values. The bound s305 < 0 excludes 0, so
        // every candidate changes the array from its state after step 304.
        for (int s305 = -13; s305 < 0; s305++) {
            t[305] = (byte) s305;
            if (sha1Prefix(t) == 1946843428) {
                break;
            }
        }
        for (int s306 = 106; s306 < 117; s306++) {
            t[306] = (byte) s306;
            if (sha1Prefix(t) == -647831506) {
                break;
            }
        }
        for (int s307 = -70; s307 < -46; s307++) {
            t[307] = (byte) s307;
            if (sha1Prefix(t) == -619412338) {
                break;
            }
        }
        for (int s308 = 99; s308 < 108; s308++) {
            t[308] = (byte) s308;
            if (sha1Prefix(t) == 72058910) {
                break;
            }
        }
        for (int s309 = 12; s309 < 32; s309++) {
            t[309] = (byte) s309;
            if (sha1Prefix(t) == 522886707) {
                break;
            }
        }
        // Index 310 has one candidate: s310 runs from -93 with the bound -92, so t[310] is set to
        // -93 and the loop ends after a single hash, match or not.
        for (int s310 = -93; s310 < -92; s310++) {
            t[310] = (byte) s310;
            if (sha1Prefix(t) == 1568210881) {
                break;
            }
        }
        for (int s311 = 30; s311 < 47; s311++) {
            t[311] = (byte) s311;
            if (sha1Prefix(t) == 840504388) {
                break;
            }
        }
        for (int s312 = -94; s312 < -83; s312++) {
            t[312] = (byte) s312;
            if (sha1Prefix(t) == 856271655) {
                break;
            }
        }
        for (int s313 = 67; s313 < 86; s313++) {
            t[313] = (byte) s313;
            if (sha1Prefix(t) == -1252051779) {
                break;
            }
        }
        for (int s314 = -59; s314 < -40; s314++) {
            t[314] = (byte) s314;
            if (sha1Prefix(t) == -326985820) {
                break;
            }
        }
        for (int s315 = -39; s315 < -18; s315++) {
            t[315] = (byte) s315;
            if (sha1Prefix(t) == 1634493919) {
                break;
            }
        }
        for (int s316 = 103; s316 < 128; s316++) {
            t[316] = (byte) s316;
            if (sha1Prefix(t) == 1264317151) {
                break;
            }
        }
        for (int s317 = 76; s317 < 81; s317++) {
            t[317] = (byte) s317;
            if (sha1Prefix(t) == -500774312) {
                break;
            }
        }
        for (int s318 = -81; s318 < -58; s318++) {
            t[318] = (byte) s318;
            if (sha1Prefix(t) == 959293472) {
                break;
            }
        }
        for (int s319 = -4; s319 < 5; s319++) {
            t[319] = (byte) s319;
            if (sha1Prefix(t) == -910241767) {
                break;
            }
        }
        for (int s320 = 93; s320 < 115; s320++) {
            t[320] = (byte) s320;
            if (sha1Prefix(t) == 590077400) {
                break;
            }
        }
        for (int s321 = 107; s321 < 122; s321++) {
            t[321] = (byte) s321;
            if (sha1Prefix(t) == 988606977) {
                break;
            }
        }
        for (int s322 = 56; s322 < 71; s322++) {
            t[322] = (byte) s322;
            if (sha1Prefix(t) == -15274388) {
                break;
            }
        }
        for (int s323 = -24; s323 < -5; s323++) {
            t[323] = (byte) s323;
            if (sha1Prefix(t) == -1867619989) {
                break;
            }
        }
        for (int s324 = -128; s324 < -115; s324++) {
            t[324] = (byte) s324;
            if (sha1Prefix(t) == 1913216064) {
                break;
            }
        }
        for (int s325 = 41; s325 < 52; s325++) {
            t[325] = (byte) s325;
            if (sha1Prefix(t) == -199807237) {
                break;
            }
        }
        for (int s326 = 21; s326 < 39; s326++) {
            t[326] = (byte) s326;
            if (sha1Prefix(t) == 1317456379) {
                break;
            }
        }
        // Index 327 starts at 0 and tries 0 through 14, which is 15 values. Its first hash sees
        // the array exactly as step 326 left it and so returns step 326's prefix, 1782943159,
        // whenever step 326 matched.
        for (int s327 = 0; s327 < 15; s327++) {
            t[327] = (byte) s327;
            if (sha1Prefix(t) == -134149825) {
                break;
            }
        }
        for (int s328 = -59; s328 < -42; s328++) {
            t[328] = (byte) s328;
            if (sha1Prefix(t) == 1782943159) {
                break;
            }
        }
        for (int s329 = 46; s329 < 66; s329++) {
            t[329] = (byte) s329;
            if (sha1Prefix(t) == 78838453) {
                break;
            }
        }
        for (int s330 = 93; s330 < 107; s330++) {
            t[330] = (byte) s330;
            if (sha1Prefix(t) == 2036692526) {
                break;
            }
        }
        for (int s331 = -67; s331 < -51; s331++) {
            t[331] = (byte) s331;
            if (sha1Prefix(t) == 1342101398) {
                break;
            }
        }
        for (int s332 = 78; s332 < 95; s332++) {
            t[332] = (byte) s332;
            if (sha1Prefix(t) == 89383016) {
                break;
            }
        }
        for (int s333 = -56; s333 < -43; s333++) {
            t[333] = (byte) s333;
            if (sha1Prefix(t) == -789988325) {
                break;
            }
        }
        for (int s334 = 96; s334 < 110; s334++) {
            t[334] = (byte) s334;
            if (sha1Prefix(t) == 2139477215) {
                break;
            }
        }
        for (int s335 = 81; s335 < 92; s335++) {
            t[335] = (byte) s335;
            if (sha1Prefix(t) == 1273336966) {
                break;
            }
        }
        for (int s336 = -66; s336 < -40; s336++) {
            t[336] = (byte) s336;
            if (sha1Prefix(t) == -476238227) {
                break;
            }
        }
        for (int s337 = -44; s337 < -20; s337++) {
            t[337] = (byte) s337;
            if (sha1Prefix(t) == 1740985597) {
                break;
            }
        }
        for (int s338 = 35; s338 < 57; s338++) {
            t[338] = (byte) s338;
            if (sha1Prefix(t) == 406840348) {
                break;
            }
        }
        // Index 339 tries -64 through -36, which is 29 candidates, against -1806337349. In the
        // worst case that is 29 full hashes.
        for (int s339 = -64; s339 < -35; s339++) {
            t[339] = (byte) s339;
            if (sha1Prefix(t) == -1806337349) {
                break;
            }
        }
        for (int s340 = -77; s340 < -61; s340++) {
            t[340] = (byte) s340;
            if (sha1Prefix(t) == 509643610) {
                break;
            }
        }
        for (int s341 = -33; s341 < -15; s341++) {
            t[341] = (byte) s341;
            if (sha1Prefix(t) == 620744516) {
                break;
            }
        }
        for (int s342 = 105; s342 < 121; s342++) {
            t[342] = (byte) s342;
            if (sha1Prefix(t) == -2057710383) {
                break;
            }
        }
        for (int s343 = -95; s343 < -87; s343++) {
            t[343] = (byte) s343;
            if (sha1Prefix(t) == 989746468) {
                break;
            }
        }
        for (int s344 = 57; s344 < 78; s344++) {
            t[344] = (byte) s344;
            if (sha1Prefix(t) == 785244474) {
                break;
            }
        }
        for (int s345 = 37; s345 < 60; s345++) {
            t[345] = (byte) s345;
            if (sha1Prefix(t) == 507027550) {
                break;
            }
        }
        for (int s346 = -55; s346 < -41; s346++) {
            t[346] = (byte) s346;
            if (sha1Prefix(t) == -1795826419) {
                break;
            }
        }
        for (int s347 = 83; s347 < 91; s347++) {
            t[347] = (byte) s347;
            if (sha1Prefix(t) == -1906166219) {
                break;
            }
        }
        for (int s348 = -113; s348 < -87; s348++) {
            t[348] = (byte) s348;
            if (sha1Prefix(t) == 1688285084) {
                break;
            }
        }
        for (int s349 = 88; s349 < 107; s349++) {
            t[349] = (byte) s349;
            if (sha1Prefix(t) == -1321590460) {
                break;
            }
        }
        // Index 350 tries 38 through 62, which is 25 values. With no match, t[350] ends at 62.
        for (int s350 = 38; s350 < 63; s350++) {
            t[350] = (byte) s350;
            if (sha1Prefix(t) == 1695684281) {
                break;
            }
        }
        for (int s351 = -85; s351 < -60; s351++) {
            t[351] = (byte) s351;
            if (sha1Prefix(t) == -1362628881) {
                break;
            }
        }
        for (int s352 = 109; s352 < 123; s352++) {
            t[352] = (byte) s352;
            if (sha1Prefix(t) == 1547766780) {
                break;
            }
        }
        for (int s353 = 74; s353 < 93; s353++) {
            t[353] = (byte) s353;
            if (sha1Prefix(t) == 505497588) {
                break;
            }
        }
        for (int s354 = -59; s354 < -35; s354++) {
            t[354] = (byte) s354;
            if (sha1Prefix(t) == -1126209586) {
                break;
            }
        }
        for (int s355 = 2; s355 < 16; s355++) {
            t[355] = (byte) s355;
            if (sha1Prefix(t) == -1239744004) {
                break;
            }
        }
        for (int s356 = -55; s356 < -45; s356++) {
            t[356] = (byte) s356;
            if (sha1Prefix(t) == 774205578) {
                break;
            }
        }
        for (int s357 = -32; s357 < -16; s357++) {
            t[357] = (byte) s357;
            if (sha1Prefix(t) == 994221198) {
                break;
            }
        }
        // Index 358 tries only -47 through -43, which is 5 candidates.
        for (int s358 = -47; s358 < -42; s358++) {
            t[358] = (byte) s358;
            if (sha1Prefix(t) == -1616386316) {
                break;
            }
        }
        for (int s359 = -126; s359 < -102; s359++) {
            t[359] = (byte) s359;
            if (sha1Prefix(t) == -1034365911) {
                break;
            }
        }
        for (int s360 = 50; s360 < 66; s360++) {
            t[360] = (byte) s360;
            if (sha1Prefix(t) == 1929765905) {
                break;
            }
        }
        for (int s361 = 39; s361 < 66; s361++) {
            t[361] = (byte) s361;
            if (sha1Prefix(t) == 1488340709) {
                break;
            }
        }
        for (int s362 = -93; s362 < -82; s362++) {
            t[362] = (byte) s362;
            if (sha1Prefix(t) == 1649357437) {
                break;
            }
        }
        for (int s363 = 100; s363 < 110; s363++) {
            t[363] = (byte) s363;
            if (sha1Prefix(t) == -79203013) {
                break;
            }
        }
        for (int s364 = 50; s364 < 58; s364++) {
            t[364] = (byte) s364;
            if (sha1Prefix(t) == 1735619496) {
                break;
            }
        }
        for (int s365 = -15; s365 < -6; s365++) {
            t[365] = (byte) s365;
            if (sha1Prefix(t) == -1571635024) {
                break;
            }
        }
        for (int s366 = 102; s366 < 111; s366++) {
            t[366] = (byte) s366;
            if (sha1Prefix(t) == 1682745111) {
                break;
            }
        }
        for (int s367 = -75; s367 < -62; s367++) {
            t[367] = (byte) s367;
            if (sha1Prefix(t) == 473315747) {
                break;
            }
        }
        // Index 368 tries 69 through 72, which is 4 values, against 1870322763.
        for (int s368 = 69; s368 < 73; s368++) {
            t[368] = (byte) s368;
            if (sha1Prefix(t) == 1870322763) {
                break;
            }
        }
        for (int s369 = -70; s369 < -55; s369++) {
            t[369] = (byte) s369;
            if (sha1Prefix(t) == -1873064760) {
                break;
            }
        }
        for (int s370 = 64; s370 < 71; s370++) {
            t[370] = (byte) s370;
            if (sha1Prefix(t) == -1917079376) {
                break;
            }
        }
        for (int s371 = -128; s371 < -120; s371++) {
            t[371] = (byte) s371;
            if (sha1Prefix(t) == -1494593595) {
                break;
            }
        }
        for (int s372 = -52; s372 < -27; s372++) {
            t[372] = (byte) s372;
            if (sha1Prefix(t) == 1525524310) {
                break;
            }
        }
        for (int s373 = -68; s373 < -41; s373++) {
            t[373] = (byte) s373;
            if (sha1Prefix(t) == -816351664) {
                break;
            }
        }
        for (int s374 = 42; s374 < 65; s374++) {
            t[374] = (byte) s374;
            if (sha1Prefix(t) == -715131728) {
                break;
            }
        }
        for (int s375 = -113; s375 < -102; s375++) {
            t[375] = (byte) s375;
            if (sha1Prefix(t) == 1480696773) {
                break;
            }
        }
        for (int s376 = 24; s376 < 37; s376++) {
            t[376] = (byte) s376;
            if (sha1Prefix(t) == -1604512434) {
                break;
            }
        }
        for (int s377 = -125; s377 < -108; s377++) {
            t[377] = (byte) s377;
            if (sha1Prefix(t) == 1982733352) {
                break;
            }
        }
        for (int s378 = 103; s378 < 110; s378++) {
            t[378] = (byte) s378;
            if (sha1Prefix(t) == -1015116083) {
                break;
            }
        }
        for (int s379 = -114; s379 < -91; s379++) {
            t[379] = (byte) s379;
            if (sha1Prefix(t) == -1743227918) {
                break;
            }
        }
        for (int s380 = 58; s380 < 70; s380++) {
            t[380] = (byte) s380;
            if (sha1Prefix(t) == -1873058957) {
                break;
            }
        }
        for (int s381 = -111; s381 < -102; s381++) {
            t[381] = (byte) s381;
            if (sha1Prefix(t) == 987769225) {
                break;
            }
        }
        for (int s382 = -47; s382 < -38; s382++) {
            t[382] = (byte) s382;
            if (sha1Prefix(t) == 621153676) {
                break;
            }
        }
        for (int s383 = -4; s383 < 20; s383++) {
            t[383] = (byte) s383;
            if (sha1Prefix(t) == 732172859) {
                break;
            }
        }
        // Index 384 tries one value only: s384 = -59, with the bound -58. The slot is written once
        // and the loop ends after that single check.
        for (int s384 = -59; s384 < -58; s384++) {
            t[384] = (byte) s384;
            if (sha1Prefix(t) == -1282817724) {
                break;
            }
        }
        for (int s385 = -16; s385 < -2; s385++) {
            t[385] = (byte) s385;
            if (sha1Prefix(t) == 747510307) {
                break;
            }
        }
        for (int s386 = -29; s386 < -8; s386++) {
            t[386] = (byte) s386;
            if (sha1Prefix(t) == 1420280914) {
                break;
            }
        }
        for (int s387 = -32; s387 < -26; s387++) {
            t[387] = (byte) s387;
            if (sha1Prefix(t) == -2049307723) {
                break;
            }
        }
        for (int s388 = 118; s388 < 128; s388++) {
            t[388] = (byte) s388;
            if (sha1Prefix(t) == 91810963) {
                break;
            }
        }
        for (int s389 = 101; s389 < 117; s389++) {
            t[389] = (byte) s389;
            if (sha1Prefix(t) == -119137305) {
                break;
            }
        }
        for (int s390 = -91; s390 < -76; s390++) {
            t[390] = (byte) s390;
            if (sha1Prefix(t) == -1335834419) {
                break;
            }
        }
        for (int s391 = 1; s391 < 15; s391++) {
            t[391] = (byte) s391;
            if (sha1Prefix(t) == -1944405338) {
                break;
            }
        }
        for (int s392 = 59; s392 < 69; s392++) {
            t[392] = (byte) s392;
            if (sha1Prefix(t) == 1871840375) {
                break;
            }
        }
        for (int s393 = 29; s393 < 53; s393++) {
            t[393] = (byte) s393;
            if (sha1Prefix(t) == 960312455) {
                break;
            }
        }
        for (int s394 = 28; s394 < 35; s394++) {
            t[394] = (byte) s394;
            if (sha1Prefix(t) == 1378492325) {
                break;
            }
        }
        for (int s395 = -83; s395 < -64; s395++) {
            t[395] = (byte) s395;
            if (sha1Prefix(t) == 743508027) {
                break;
            }
        }
        for (int s396 = 104; s396 < 115; s396++) {
            t[396] = (byte) s396;
            if (sha1Prefix(t) == 1376482644) {
                break;
            }
        }
        for (int s397 = 39; s397 < 61; s397++) {
            t[397] = (byte) s397;
            if (sha1Prefix(t) == -1737939949) {
                break;
            }
        }
        for (int s398 = -50; s398 < -29; s398++) {
            t[398] = (byte) s398;
            if (sha1Prefix(t) == -2033878911) {
                break;
            }
        }
        for (int s399 = -111; s399 < -101; s399++) {
            t[399] = (byte) s399;
            if (sha1Prefix(t) == 286213279) {
                break;
            }
        }
        // Index 400 tries two values, -9 and -8, against -1758995243; if neither matches, -8
        // stays.
        for (int s400 = -9; s400 < -7; s400++) {
            t[400] = (byte) s400;
            if (sha1Prefix(t) == -1758995243) {
                break;
            }
        }
        for (int s401 = 48; s401 < 54; s401++) {
            t[401] = (byte) s401;
            if (sha1Prefix(t) == 565202768) {
                break;
            }
        }
        for (int s402 = -119; s402 < -100; s402++) {
            t[402] = (byte) s402;
            if (sha1Prefix(t) == -863911082) {
                break;
            }
        }
        for (int s403 = 54; s403 < 78; s403++) {
            t[403] = (byte) s403;
            if (sha1Prefix(t) == 652669932) {
                break;
            }
        }
        for (int s404 = -128; s404 < -105; s404++) {
            t[404] = (byte) s404;
            if (sha1Prefix(t) == 1672177628) {
                break;
            }
        }
        for (int s405 = -3; s405 < 15; s405++) {
            t[405] = (byte) s405;
            if (sha1Prefix(t) == 1391417039) {
                break;
            }
        }
        // Index 406 tries two candidates, 56 and 57.
        for (int s406 = 56; s406 < 58; s406++) {
            t[406] = (byte) s406;
            if (sha1Prefix(t) == 1518150861) {
                break;
            }
        }
        for (int s407 = -41; s407 < -22; s407++) {
            t[407] = (byte) s407;
            if (sha1Prefix(t) == -1871452832) {
                break;
            }
        }
        for (int s408 = -10; s408 < 7; s408++) {
            t[408] = (byte) s408;
            if (sha1Prefix(t) == 1794279573) {
                break;
            }
        }
        for (int s409 = -30; s409 < -3; s409++) {
            t[409] = (byte) s409;
            if (sha1Prefix(t) == -1756444622) {
                break;
            }
        }
        for (int s410 = 57; s410 < 75; s410++) {
            t[410] = (byte) s410;
            if (sha1Prefix(t) == -9482719) {
                break;
            }
        }
        for (int s411 = -95; s411 < -77; s411++) {
            t[411] = (byte) s411;
            if (sha1Prefix(t) == -690229584) {
                break;
            }
        }
        for (int s412 = -126; s412 < -113; s412++) {
            t[412] = (byte) s412;
            if (sha1Prefix(t) == -1093211519) {
                break;
            }
        }
        for (int s413 = 109; s413 < 123; s413++) {
            t[413] = (byte) s413;
            if (sha1Prefix(t) == 1331906096) {
                break;
            }
        }
        for (int s414 = 116; s414 < 128; s414++) {
            t[414] = (byte) s414;
            if (sha1Prefix(t) == 909807353) {
                break;
            }
        }
        for (int s415 = -63; s415 < -38; s415++) {
            t[415] = (byte) s415;
            if (sha1Prefix(t) == -1918233504) {
                break;
            }
        }
        for (int s416 = -128; s416 < -116; s416++) {
            t[416] = (byte) s416;
            if (sha1Prefix(t) == 1863626193) {
                break;
            }
        }
        for (int s417 = -128; s417 < -122; s417++) {
            t[417] = (byte) s417;
            if (sha1Prefix(t) == 1321599528) {
                break;
            }
        }
        // Index 418 tries 121 through 124, which is 4 values, against 35550183. This target is
        // below 2^26, so the first digest byte must be 0x02 or less.
        for (int s418 = 121; s418 < 125; s418++) {
            t[418] = (byte) s418;
            if (sha1Prefix(t) == 35550183) {
                break;
            }
        }
        for (int s419 = 79; s419 < 86; s419++) {
            t[419] = (byte) s419;
            if (sha1Prefix(t) == 377430638) {
                break;
            }
        }
        for (int s420 = 99; s420 < 123; s420++) {
            t[420] = (byte) s420;
            if (sha1Prefix(t) == -200973846) {
                break;
            }
        }
        for (int s421 = 100; s421 < 126; s421++) {
            t[421] = (byte) s421;
            if (sha1Prefix(t) == 1969635366) {
                break;
            }
        }
        for (int s422 = 80; s422 < 96; s422++) {
            t[422] = (byte) s422;
            if (sha1Prefix(t) == 323146528) {
                break;
            }
        }
        for (int s423 = -12; s423 < 0; s423++) {
            t[423] = (byte) s423;
            if (sha1Prefix(t) == 812106562) {
                break;
            }
        }
        for (int s424 = -102; s424 < -83; s424++) {
            t[424] = (byte) s424;
            if (sha1Prefix(t) == 2015340288) {
                break;
            }
        }
        for (int s425 = -110; s425 < -88; s425++) {
            t[425] = (byte) s425;
            if (sha1Prefix(t) == -80645808) {
                break;
            }
        }
        for (int s426 = -57; s426 < -43; s426++) {
            t[426] = (byte) s426;
            if (sha1Prefix(t) == 1168857136) {
                break;
            }
        }
        for (int s427 = 14; s427 < 29; s427++) {
            t[427] = (byte) s427;
            if (sha1Prefix(t) == -1127486957) {
                break;
            }
        }
        for (int s428 = 7; s428 < 21; s428++) {
            t[428] = (byte) s428;
            if (sha1Prefix(t) == -1750764611) {
                break;
            }
        }
        for (int s429 = -5; s429 < 8; s429++) {
            t[429] = (byte) s429;
            if (sha1Prefix(t) == -133173908) {
                break;
            }
        }
        for (int s430 = 29; s430 < 54; s430++) {
            t[430] = (byte) s430;
            if (sha1Prefix(t) == 1799113285) {
                break;
            }
        }
        for (int s431 = -57; s431 < -42; s431++) {
            t[431] = (byte) s431;
            if (sha1Prefix(t) == -1314176120) {
                break;
            }
        }
        for (int s432 = 117; s432 < 128; s432++) {
            t[432] = (byte) s432;
            if (sha1Prefix(t) == -121066683) {
                break;
            }
        }
        for (int s433 = -128; s433 < -106; s433++) {
            t[433] = (byte) s433;
            if (sha1Prefix(t) == 1140940933) {
                break;
            }
        }
        for (int s434 = 30; s434 < 44; s434++) {
            t[434] = (byte) s434;
            if (sha1Prefix(t) == 1936376512) {
                break;
            }
        }
        for (int s435 = -104; s435 < -85; s435++) {
            t[435] = (byte) s435;
            if (sha1Prefix(t) == 1873247593) {
                break;
            }
        }
        for (int s436 = -116; s436 < -103; s436++) {
            t[436] = (byte) s436;
            if (sha1Prefix(t) == -496262416) {
                break;
            }
        }
        for (int s437 = 69; s437 < 93; s437++) {
            t[437] = (byte) s437;
            if (sha1Prefix(t) == 1699670573) {
                break;
            }
        }
        for (int s438 = 96; s438 < 104; s438++) {
            t[438] = (byte) s438;
            if (sha1Prefix(t) == 1978370577) {
                break;
            }
        }
        for (int s439 = 85; s439 < 97; s439++) {
            t[439] = (byte) s439;
            if (sha1Prefix(t) == -1698727915) {
                break;
            }
        }
        // Index 440 tries only 71, 72 and 73.
        for (int s440 = 71; s440 < 74; s440++) {
            t[440] = (byte) s440;
            if (sha1Prefix(t) == 1771576526) {
                break;
            }
        }
        for (int s441 = -119; s441 < -109; s441++) {
            t[441] = (byte) s441;
            if (sha1Prefix(t) == 1643465587) {
                break;
            }
        }
        for (int s442 = -102; s442 < -91; s442++) {
            t[442] = (byte) s442;
            if (sha1Prefix(t) == 1940996347) {
                break;
            }
        }
        for (int s443 = -82; s443 < -64; s443++) {
            t[443] = (byte) s443;
            if (sha1Prefix(t) == -1058578443) {
                break;
            }
        }
        for (int s444 = -87; s444 < -67; s444++) {
            t[444] = (byte) s444;
            if (sha1Prefix(t) == -707177091) {
                break;
            }
        }
        for (int s445 = 87; s445 < 103; s445++) {
            t[445] = (byte) s445;
            if (sha1Prefix(t) == 963358288) {
                break;
            }
        }
        for (int s446 = -49; s446 < -23; s446++) {
            t[446] = (byte) s446;
            if (sha1Prefix(t) == -1536547937) {
                break;
            }
        }
        for (int s447 = 85; s447 < 93; s447++) {
            t[447] = (byte) s447;
            if (sha1Prefix(t) == -548196729) {
                break;
            }
        }
        for (int s448 = -14; s448 < -5; s448++) {
            t[448] = (byte) s448;
            if (sha1Prefix(t) == -384297500) {
                break;
            }
        }
        for (int s449 = 25; s449 < 47; s449++) {
            t[449] = (byte) s449;
            if (sha1Prefix(t) == -1301147318) {
                break;
            }
        }
        // Index 450 tries 23 through 35, which is 13 candidates. Everything from index 451 onward
        // is still zero, as the target -1375470384 requires.
        for (int s450 = 23; s450 < 36; s450++) {
            t[450] = (byte) s450;
            if (sha1Prefix(t) == -1375470384) {
                break;
            }
        }
        for (int s451 = 56; s451 < 62; s451++) {
            t[451] = (byte) s451;
            if (sha1Prefix(t) == 158610079) {
                break;
            }
        }
        for (int s452 = -81; s452 < -54; s452++) {
            t[452] = (byte) s452;
            if (sha1Prefix(t) == 527178215) {
                break;
            }
        }
        for (int s453 = -8; s453 < 14; s453++) {
            t[453] = (byte) s453;
            if (sha1Prefix(t) == 1810113822) {
                break;
            }
        }
        for (int s454 = -54; s454 < -38; s454++) {
            t[454] = (byte) s454;
            if (sha1Prefix(t) == -1074162358) {
                break;
            }
        }
        for (int s455 = 93; s455 < 109; s455++) {
            t[455] = (byte) s455;
            if (sha1Prefix(t) == -1720449734) {
                break;
            }
        }
        for (int s456 = 29; s456 < 51; s456++) {
            t[456] = (byte) s456;
            if (sha1Prefix(t) == -1205085943) {
                break;
            }
        }
        for (int s457 = 0; s457 < 15; s457++) {
            t[457] = (byte) s457;
            if (sha1Prefix(t) == -1205085943) {
                break;
            }
        }
        for (int s458 = 42; s458 < 63; s458++) {
            t[458] = (byte) s458;
            if (sha1Prefix(t) == 1960567789) {
                break;
            }
        }
        for (int s459 = -81; s459 < -56; s459++) {
            t[459] = (byte) s459;
            if (sha1Prefix(t) == -119795267) {
                break;
            }
        }
        for (int s460 = -73; s460 < -57; s460++) {
            t[460] = (byte) s460;
            if (sha1Prefix(t) == -1507704029) {
                break;
            }
        }
        for (int s461 = -128; s461 < -115; s461++) {
            t[461] = (byte) s461;
            if (sha1Prefix(t) == 605433551) {
                break;
            }
        }
        for (int s462 = -55; s462 < -50; s462++) {
            t[462] = (byte) s462;
            if (sha1Prefix(t) == 449593220) {
                break;
            }
        }
        for (int s463 = 77; s463 < 97; s463++) {
            t[463] = (byte) s463;
            if (sha1Prefix(t) == -404814982) {
                break;
            }
        }
        for (int s464 = 53; s464 < 72; s464++) {
            t[464] = (byte) s464;
            if (sha1Prefix(t) == -440256972) {
                break;
            }
        }
        for (int s465 = 86; s465 < 110; s465++) {
            t[465] = (byte) s465;
            if (sha1Prefix(t) == 1124263676) {
                break;
            }
        }
        // Index 466 tries -21 through -1, which is 21 values. Its target -96596 is 0xFFFE86AC as
        // an unsigned 32-bit pattern, so the accepted digest must begin with the bytes FF FE 86
        // AC.
        for (int s466 = -21; s466 < 0; s466++) {
            t[466] = (byte) s466;
            if (sha1Prefix(t) == -96596) {
                break;
            }
        }
        for (int s467 = -42; s467 < -36; s467++) {
            t[467] = (byte) s467;
            if (sha1Prefix(t) == 822001979) {
                break;
            }
        }
        for (int s468 = 42; s468 < 50; s468++) {
            t[468] = (byte) s468;
            if (sha1Prefix(t) == -180681138) {
                break;
            }
        }
        for (int s469 = 8; s469 < 14; s469++) {
            t[469] = (byte) s469;
            if (sha1Prefix(t) == -1998215316) {
                break;
            }
        }
        for (int s470 = 74; s470 < 99; s470++) {
            t[470] = (byte) s470;
            if (sha1Prefix(t) == 952499480) {
                break;
            }
        }
        for (int s471 = 9; s471 < 31; s471++) {
            t[471] = (byte) s471;
            if (sha1Prefix(t) == 1299505010) {
                break;
            }
        }
        for (int s472 = -62; s472 < -49; s472++) {
            t[472] = (byte) s472;
            if (sha1Prefix(t) == -386482109) {
                break;
            }
        }
        for (int s473 = -11; s473 < -7; s473++) {
            t[473] = (byte) s473;
            if (sha1Prefix(t) == 451058263) {
                break;
            }
        }
        for (int s474 = 68; s474 < 84; s474++) {
            t[474] = (byte) s474;
            if (sha1Prefix(t) == -2044206572) {
                break;
            }
        }
        for (int s475 = 47; s475 < 63; s475++) {
            t[475] = (byte) s475;
            if (sha1Prefix(t) == -1384539172) {
                break;
            }
        }
        for (int s476 = 0; s476 < 6; s476++) {
            t[476] = (byte) s476;
            if (sha1Prefix(t) == 1182070493) {
                break;
            }
        }
        for (int s477 = -66; s477 < -46; s477++) {
            t[477] = (byte) s477;
            if (sha1Prefix(t) == -399865538) {
                break;
            }
        }
        for (int s478 = -38; s478 < -26; s478++) {
            t[478] = (byte) s478;
            if (sha1Prefix(t) == -792645075) {
                break;
            }
        }
        for (int s479 = -128; s479 < -120; s479++) {
            t[479] = (byte) s479;
            if (sha1Prefix(t) == -1078146563) {
                break;
            }
        }
        for (int s480 = 111; s480 < 126; s480++) {
            t[480] = (byte) s480;
            if (sha1Prefix(t) == 1151935815) {
                break;
            }
        }
        for (int s481 = 26; s481 < 36; s481++) {
            t[481] = (byte) s481;
            if (sha1Prefix(t) == -676774269) {
                break;
            }
        }
        // Index 482 tries only -107, -106 and -105, against -298005161.
        for (int s482 = -107; s482 < -104; s482++) {
            t[482] = (byte) s482;
            if (sha1Prefix(t) == -298005161) {
                break;
            }
        }
        for (int s483 = 114; s483 < 127; s483++) {
            t[483] = (byte) s483;
            if (sha1Prefix(t) == -4763398) {
                break;
            }
        }
        for (int s484 = 48; s484 < 58; s484++) {
            t[484] = (byte) s484;
            if (sha1Prefix(t) == 868627139) {
                break;
            }
        }
        for (int s485 = 55; s485 < 70; s485++) {
            t[485] = (byte) s485;
            if (sha1Prefix(t) == 1239972548) {
                break;
            }
        }
        for (int s486 = -79; s486 < -60; s486++) {
            t[486] = (byte) s486;
            if (sha1Prefix(t) == 989167093) {
                break;
            }
        }
        for (int s487 = 61; s487 < 81; s487++) {
            t[487] = (byte) s487;
            if (sha1Prefix(t) == 1460567448) {
                break;
            }
        }
        for (int s488 = -42; s488 < -29; s488++) {
            t[488] = (byte) s488;
            if (sha1Prefix(t) == -1704046202) {
                break;
            }
        }
        for (int s489 = -3; s489 < 20; s489++) {
            t[489] = (byte) s489;
            if (sha1Prefix(t) == -1330875668) {
                break;
            }
        }
        for (int s490 = 23; s490 < 54; s490++) {
            t[490] = (byte) s490;
            if (sha1Prefix(t) == 1722745243) {
                break;
            }
        }
        for (int s491 = -118; s491 < -104; s491++) {
            t[491] = (byte) s491;
            if (sha1Prefix(t) == 287840747) {
                break;
            }
        }
        for (int s492 = -112; s492 < -98; s492++) {
            t[492] = (byte) s492;
            if (sha1Prefix(t) == -1984365114) {
                break;
            }
        }
        for (int s493 = 90; s493 < 102; s493++) {
            t[493] = (byte) s493;
            if (sha1Prefix(t) == -1638573311) {
                break;
            }
        }
        for (int s494 = 41; s494 < 51; s494++) {
            t[494] = (byte) s494;
            if (sha1Prefix(t) == -1558412285) {
                break;
            }
        }
        for (int s495 = 49; s495 < 64; s495++) {
            t[495] = (byte) s495;
            if (sha1Prefix(t) == 869418280) {
                break;
            }
        }
        for (int s496 = -51; s496 < -24; s496++) {
            t[496] = (byte) s496;
            if (sha1Prefix(t) == -323116774) {
                break;
            }
        }
        for (int s497 = 34; s497 < 60; s497++) {
            t[497] = (byte) s497;
            if (sha1Prefix(t) == 686027766) {
                break;
            }
        }
        for (int s498 = 107; s498 < 124; s498++) {
            t[498] = (byte) s498;
            if (sha1Prefix(t) == 1451455692) {
                break;
            }
        }
        for (int s499 = -76; s499 < -60; s499++) {
            t[499] = (byte) s499;
            if (sha1Prefix(t) == -2021040844) {
                break;
            }
        }
        // Index 500 tries -30 through -26, which is 5 candidates. At this point 500 bytes are
        // settled, and each hash still covers all 1130.
        for (int s500 = -30; s500 < -25; s500++) {
            t[500] = (byte) s500;
            if (sha1Prefix(t) == -500615686) {
                break;
            }
        }
        for (int s501 = -108; s501 < -93; s501++) {
            t[501] = (byte) s501;
            if (sha1Prefix(t) == 329728879) {
                break;
            }
        }
        for (int s502 = -28; s502 < -16; s502++) {
            t[502] = (byte) s502;
            if (sha1Prefix(t) == 1473646787) {
                break;
            }
        }
        for (int s503 = -74; s503 < -48; s503++) {
            t[503] = (byte) s503;
            if (sha1Prefix(t) == -76884818) {
                break;
            }
        }
        for (int s504 = -95; s504 < -80; s504++) {
            t[504] = (byte) s504;
            if (sha1Prefix(t) == -2111752644) {
                break;
            }
        }
        for (int s505 = -36; s505 < -21; s505++) {
            t[505] = (byte) s505;
            if (sha1Prefix(t) == -1334014456) {
                break;
            }
        }
        for (int s506 = -2; s506 < 19; s506++) {
            t[506] = (byte) s506;
            if (sha1Prefix(t) == -187085568) {
                break;
            }
        }
        for (int s507 = 7; s507 < 13; s507++) {
            t[507] = (byte) s507;
            if (sha1Prefix(t) == 1675109504) {
                break;
            }
        }
        for (int s508 = 69; s508 < 74; s508++) {
            t[508] = (byte) s508;
            if (sha1Prefix(t) == -979009026) {
                break;
            }
        }
        for (int s509 = -47; s509 < -33; s509++) {
            t[509] = (byte) s509;
            if (sha1Prefix(t) == 260405288) {
                break;
            }
        }
        for (int s510 = -42; s510 < -22; s510++) {
            t[510] = (byte) s510;
            if (sha1Prefix(t) == -837932016) {
                break;
            }
        }
        // Index 511 tries 83 through 112, which is 30 values, against 1245162202. In the worst
        // case that is 30 × 1130 = 33900 bytes hashed.
        for (int s511 = 83; s511 < 113; s511++) {
            t[511] = (byte) s511;
            if (sha1Prefix(t) == 1245162202) {
                break;
            }
        }
        for (int s512 = -128; s512 < -120; s512++) {
            t[512] = (byte) s512;
            if (sha1Prefix(t) == 739128322) {
                break;
            }
        }
        for (int s513 = -13; s513 < 5; s513++) {
            t[513] = (byte) s513;
            if (sha1Prefix(t) == -182431798) {
                break;
            }
        }
        for (int s514 = 14; s514 < 19; s514++) {
            t[514] = (byte) s514;
            if (sha1Prefix(t) == 730120256) {
                break;
            }
        }
        for (int s515 = -77; s515 < -52; s515++) {
            t[515] = (byte) s515;
            if (sha1Prefix(t) == -1100254971) {
                break;
            }
        }
        for (int s516 = -128; s516 < -117; s516++) {
            t[516] = (byte) s516;
            if (sha1Prefix(t) == 733230673) {
                break;
            }
        }
        for (int s517 = -25; s517 < -8; s517++) {
            t[517] = (byte) s517;
            if (sha1Prefix(t) == 1223854013) {
                break;
            }
        }
        for (int s518 = -68; s518 < -63; s518++) {
            t[518] = (byte) s518;
            if (sha1Prefix(t) == -1823369731) {
                break;
            }
        }
        for (int s519 = 104; s519 < 124; s519++) {
            t[519] = (byte) s519;
            if (sha1Prefix(t) == -316611978) {
                break;
            }
        }
        // Index 520 tries -77 through -55, which is 23 candidates. With no match, t[520] is -55.
        for (int s520 = -77; s520 < -54; s520++) {
            t[520] = (byte) s520;
            if (sha1Prefix(t) == 1728996652) {
                break;
            }
        }
        for (int s521 = 111; s521 < 123; s521++) {
            t[521] = (byte) s521;
            if (sha1Prefix(t) == 1269560599) {
                break;
            }
        }
        for (int s522 = -46; s522 < -27; s522++) {
            t[522] = (byte) s522;
            if (sha1Prefix(t) == 1161912769) {
                break;
            }
        }
        for (int s523 = 19; s523 < 38; s523++) {
            t[523] = (byte) s523;
            if (sha1Prefix(t) == 798104092) {
                break;
            }
        }
        // Index 524 tries only 37 through 40, which is 4 values.
        for (int s524 = 37; s524 < 41; s524++) {
            t[524] = (byte) s524;
            if (sha1Prefix(t) == 1457504369) {
                break;
            }
        }
        for (int s525 = 2; s525 < 15; s525++) {
            t[525] = (byte) s525;
            if (sha1Prefix(t) == 551890569) {
                break;
            }
        }
        for (int s526 = 37; s526 < 50; s526++) {
            t[526] = (byte) s526;
            if (sha1Prefix(t) == 746826261) {
                break;
            }
        }
        for (int s527 = 74; s527 < 89; s527++) {
            t[527] = (byte) s527;
            if (sha1Prefix(t) == -1219522630) {
                break;
            }
        }
        for (int s528 = 43; s528 < 51; s528++) {
            t[528] = (byte) s528;
            if (sha1Prefix(t) == -1057427312) {
                break;
            }
        }
        for (int s529 = -128; s529 < -108; s529++) {
            t[529] = (byte) s529;
            if (sha1Prefix(t) == -1538930642) {
                break;
            }
        }
        for (int s530 = 82; s530 < 95; s530++) {
            t[530] = (byte) s530;
            if (sha1Prefix(t) == 1147651275) {
                break;
            }
        }
        for (int s531 = -128; s531 < -116; s531++) {
            t[531] = (byte) s531;
            if (sha1Prefix(t) == 832821390) {
                break;
            }
        }
        for (int s532 = 8; s532 < 20; s532++) {
            t[532] = (byte) s532;
            if (sha1Prefix(t) == 1121691545) {
                break;
            }
        }
        for (int s533 = -99; s533 < -89; s533++) {
            t[533] = (byte) s533;
            if (sha1Prefix(t) == 1851349869) {
                break;
            }
        }
        for (int s534 = -117; s534 < -94; s534++) {
            t[534] = (byte) s534;
            if (sha1Prefix(t) == -57012971) {
                break;
            }
        }
        // Index 535 tries -13 through -10, which is 4 candidates, against -903282477.
        for (int s535 = -13; s535 < -9; s535++) {
            t[535] = (byte) s535;
            if (sha1Prefix(t) == -903282477) {
                break;
            }
        }
        for (int s536 = 37; s536 < 44; s536++) {
            t[536] = (byte) s536;
            if (sha1Prefix(t) == 199500320) {
                break;
            }
        }
        for (int s537 = -62; s537 < -54; s537++) {
            t[537] = (byte) s537;
            if (sha1Prefix(t) == 581667906) {
                break;
            }
        }
        for (int s538 = -58; s538 < -39; s538++) {
            t[538] = (byte) s538;
            if (sha1Prefix(t) == -1305988650) {
                break;
            }
        }
        for (int s539 = 15; s539 < 29; s539++) {
            t[539] = (byte) s539;
            if (sha1Prefix(t) == 1696040806) {
                break;
            }
        }
        for (int s540 = 7; s540 < 18; s540++) {
            t[540] = (byte) s540;
            if (sha1Prefix(t) == -153141047) {
                break;
            }
        }
        for (int s541 = -11; s541 < 10; s541++) {
            t[541] = (byte) s541;
            if (sha1Prefix(t) == -865901844) {
                break;
            }
        }
        for (int s542 = -8; s542 < 9; s542++) {
            t[542] = (byte) s542;
            if (sha1Prefix(t) == -1300525802) {
                break;
            }
        }
        for (int s543 = 10; s543 < 18; s543++) {
            t[543] = (byte) s543;
            if (sha1Prefix(t) == 1879614468) {
                break;
            }
        }
        for (int s544 = -31; s544 < -8; s544++) {
            t[544] = (byte) s544;
            if (sha1Prefix(t) == 366403360) {
                break;
            }
        }
        for (int s545 = -113; s545 < -93; s545++) {
            t[545] = (byte) s545;
            if (sha1Prefix(t) == 662330380) {
                break;
            }
        }
        for (int s546 = -73; s546 < -61; s546++) {
            t[546] = (byte) s546;
            if (sha1Prefix(t) == -1049100447) {
                break;
            }
        }
        // Index 547 tries -96 through -68, which is 29 values, one of the wider ranges here.
        for (int s547 = -96; s547 < -67; s547++) {
            t[547] = (byte) s547;
            if (sha1Prefix(t) == 423215146) {
                break;
            }
        }
        for (int s548 = 30; s548 < 38; s548++) {
            t[548] = (byte) s548;
            if (sha1Prefix(t) == -1297072256) {
                break;
            }
        }
        for (int s549 = 82; s549 < 105; s549++) {
            t[549] = (byte) s549;
            if (sha1Prefix(t) == 182812699) {
                break;
            }
        }
        for (int s550 = 105; s550 < 120; s550++) {
            t[550] = (byte) s550;
            if (sha1Prefix(t) == 1893641458) {
                break;
            }
        }
        for (int s551 = -100; s551 < -78; s551++) {
            t[551] = (byte) s551;
            if (sha1Prefix(t) == 1413981059) {
                break;
            }
        }
        for (int s552 = -4; s552 < 21; s552++) {
            t[552] = (byte) s552;
            if (sha1Prefix(t) == -1132846148) {
                break;
            }
        }
        for (int s553 = 81; s553 < 106; s553++) {
            t[553] = (byte) s553;
            if (sha1Prefix(t) == -417771148) {
                break;
            }
        }
        for (int s554 = 105; s554 < 128; s554++) {
            t[554] = (byte) s554;
            if (sha1Prefix(t) == 1801082132) {
                break;
            }
        }
        for (int s555 = 61; s555 < 75; s555++) {
            t[555] = (byte) s555;
            if (sha1Prefix(t) == 2117497157) {
                break;
            }
        }
        for (int s556 = 64; s556 < 86; s556++) {
            t[556] = (byte) s556;
            if (sha1Prefix(t) == 1337844126) {
                break;
            }
        }
        for (int s557 = 38; s557 < 60; s557++) {
            t[557] = (byte) s557;
            if (sha1Prefix(t) == 1933381778) {
                break;
            }
        }
        for (int s558 = -96; s558 < -80; s558++) {
            t[558] = (byte) s558;
            if (sha1Prefix(t) == 1207185279) {
                break;
            }
        }
        for (int s559 = 13; s559 < 28; s559++) {
            t[559] = (byte) s559;
            if (sha1Prefix(t) == -1652226735) {
                break;
            }
        }
        // Index 560 tries -96 through -83, which is 14 candidates, against 857570121.
        for (int s560 = -96; s560 < -82; s560++) {
            t[560] = (byte) s560;
            if (sha1Prefix(t) == 857570121) {
                break;
            }
        }
        for (int s561 = 43; s561 < 65; s561++) {
            t[561] = (byte) s561;
            if (sha1Prefix(t) == -1691089349) {
                break;
            }
        }
        for (int s562 = 51; s562 < 65; s562++) {
            t[562] = (byte) s562;
            if (sha1Prefix(t) == 1801929306) {
                break;
            }
        }
        for (int s563 = -128; s563 < -110; s563++) {
            t[563] = (byte) s563;
            if (sha1Prefix(t) == -823454708) {
                break;
            }
        }
        for (int s564 = 45; s564 < 64; s564++) {
            t[564] = (byte) s564;
            if (sha1Prefix(t) == 795762812) {
                break;
            }
        }
        for (int s565 = -97; s565 < -88; s565++) {
            t[565] = (byte) s565;
            if (sha1Prefix(t) == -933029707) {
                break;
            }
        }
        for (int s566 = -80; s566 < -66; s566++) {
            t[566] = (byte) s566;
            if (sha1Prefix(t) == 1510852900) {
                break;
            }
        }
        for (int s567 = 68; s567 < 82; s567++) {
            t[567] = (byte) s567;
            if (sha1Prefix(t) == 939532922) {
                break;
            }
        }
        for (int s568 = -112; s568 < -93; s568++) {
            t[568] = (byte) s568;
            if (sha1Prefix(t) == 1219932297) {
                break;
            }
        }
        for (int s569 = -36; s569 < -32; s569++) {
            t[569] = (byte) s569;
            if (sha1Prefix(t) == -2018704273) {
                break;
            }
        }
        for (int s570 = -43; s570 < -24; s570++) {
            t[570] = (byte) s570;
            if (sha1Prefix(t) == -269643948) {
                break;
            }
        }
        for (int s571 = -112; s571 < -91; s571++) {
            t[571] = (byte) s571;
            if (sha1Prefix(t) == 843232101) {
                break;
            }
        }
        for (int s572 = -112; s572 < -94; s572++) {
            t[572] = (byte) s572;
            if (sha1Prefix(t) == -47212940) {
                break;
            }
        }
        for (int s573 = -107; s573 < -86; s573++) {
            t[573] = (byte) s573;
            if (sha1Prefix(t) == -1728334778) {
                break;
            }
        }
        for (int s574 = 1; s574 < 20; s574++) {
            t[574] = (byte) s574;
            if (sha1Prefix(t) == 241326842) {
                break;
            }
        }
        for (int s575 = -27; s575 < 2; s575++) {
            t[575] = (byte) s575;
            if (sha1Prefix(t) == -267667101) {
                break;
            }
        }
        for (int s576 = 76; s576 < 90; s576++) {
            t[576] = (byte) s576;
            if (sha1Prefix(t) == -206403327) {
                break;
            }
        }
        for (int s577 = 28; s577 < 46; s577++) {
            t[577] = (byte) s577;
            if (sha1Prefix(t) == -1777426607) {
                break;
            }
        }
        for (int s578 = 85; s578 < 109; s578++) {
            t[578] = (byte) s578;
            if (sha1Prefix(t) == -1720947133) {
                break;
            }
        }
        for (int s579 = -9; s579 < 10; s579++) {
            t[579] = (byte) s579;
            if (sha1Prefix(t) == 505041169) {
                break;
            }
        }
        for (int s580 = -71; s580 < -55; s580++) {
            t[580] = (byte) s580;
            if (sha1Prefix(t) == -334069587) {
                break;
            }
        }
        for (int s581 = -90; s581 < -73; s581++) {
            t[581] = (byte) s581;
            if (sha1Prefix(t) == 518509115) {
                break;
            }
        }
        for (int s582 = 75; s582 < 97; s582++) {
            t[582] = (byte) s582;
            if (sha1Prefix(t) == 1209145804) {
                break;
            }
        }
        for (int s583 = 28; s583 < 42; s583++) {
            t[583] = (byte) s583;
            if (sha1Prefix(t) == 261677796) {
                break;
            }
        }
        for (int s584 = 103; s584 < 122; s584++) {
            t[584] = (byte) s584;
            if (sha1Prefix(t) == 764864409) {
                break;
            }
        }
        for (int s585 = 42; s585 < 52; s585++) {
            t[585] = (byte) s585;
            if (sha1Prefix(t) == -1636518587) {
                break;
            }
        }
        // Index 586 tries two values, -90 and -89. If neither matches 30678581, t[586] stays at
        // -89.
        for (int s586 = -90; s586 < -88; s586++) {
            t[586] = (byte) s586;
            if (sha1Prefix(t) == 30678581) {
                break;
            }
        }
        for (int s587 = -108; s587 < -84; s587++) {
            t[587] = (byte) s587;
            if (sha1Prefix(t) == -1372550466) {
                break;
            }
        }
        for (int s588 = -72; s588 < -61; s588++) {
            t[588] = (byte) s588;
            if (sha1Prefix(t) == 698725601) {
                break;
            }
        }
        for (int s589 = -34; s589 < -17; s589++) {
            t[589] = (byte) s589;
            if (sha1Prefix(t) == 1396067289) {
                break;
            }
        }
        for (int s590 = 114; s590 < 128; s590++) {
            t[590] = (byte) s590;
            if (sha1Prefix(t) == -2091836163) {
                break;
            }
        }
        for (int s591 = 35; s591 < 58; s591++) {
            t[591] = (byte) s591;
            if (sha1Prefix(t) == -1260306644) {
                break;
            }
        }
        for (int s592 = 18; s592 < 37; s592++) {
            t[592] = (byte) s592;
            if (sha1Prefix(t) == -389847223) {
                break;
            }
        }
        for (int s593 = 13; s593 < 22; s593++) {
            t[593] = (byte) s593;
            if (sha1Prefix(t) == -606451091) {
                break;
            }
        }
        for (int s594 = 110; s594 < 128; s594++) {
            t[594] = (byte) s594;
            if (sha1Prefix(t) == 445457169) {
                break;
            }
        }
        for (int s595 = 100; s595 < 115; s595++) {
            t[595] = (byte) s595;
            if (sha1Prefix(t) == 1918947703) {
                break;
            }
        }
        for (int s596 = -81; s596 < -68; s596++) {
            t[596] = (byte) s596;
            if (sha1Prefix(t) == 282862882) {
                break;
            }
        }
        for (int s597 = 3; s597 < 23; s597++) {
            t[597] = (byte) s597;
            if (sha1Prefix(t) == -878302609) {
                break;
            }
        }
        for (int s598 = -33; s598 < -13; s598++) {
            t[598] = (byte) s598;
            if (sha1Prefix(t) == -1671625726) {
                break;
            }
        }
        for (int s599 = -84; s599 < -70; s599++) {
            t[599] = (byte) s599;
            if (sha1Prefix(t) == -769070845) {
                break;
            }
        }
        // Index 600 tries -86 through -59, which is 28 candidates. Every earlier slot is part of
        // this digest, so a change in any of the first 600 steps changes the prefix seen here.
        for (int s600 = -86; s600 < -58; s600++) {
            t[600] = (byte) s600;
            if (sha1Prefix(t) == 2031707165) {
                break;
            }
        }
        for (int s601 = -128; s601 < -116; s601++) {
            t[601] = (byte) s601;
            if (sha1Prefix(t) == -871548095) {
                break;
            }
        }
        for (int s602 = 58; s602 < 77; s602++) {
            t[602] = (byte) s602;
            if (sha1Prefix(t) == 243473810) {
                break;
            }
        }
        for (int s603 = 54; s603 < 62; s603++) {
            t[603] = (byte) s603;
            if (sha1Prefix(t) == 1457296375) {
                break;
            }
        }
        for (int s604 = 98; s604 < 115; s604++) {
            t[604] = (byte) s604;
            if (sha1Prefix(t) == 2024081664) {
                break;
            }
        }
        for (int s605 = -22; s605 < 5; s605++) {
            t[605] = (byte) s605;
            if (sha1Prefix(t) == -2024466289) {
                break;
            }
        }
        for (int s606 = 119; s606 < 128; s606++) {
            t[606] = (byte) s606;
            if (sha1Prefix(t) == 1216865137) {
                break;
            }
        }
        for (int s607 = -2; s607 < 17; s607++) {
            t[607] = (byte) s607;
            if (sha1Prefix(t) == -1922061902) {
                break;
            }
        }
        for (int s608 = -128; s608 < -116; s608++) {
            t[608] = (byte) s608;
            if (sha1Prefix(t) == 410996288) {
                break;
            }
        }
        for (int s609 = 121; s609 < 128; s609++) {
            t[609] = (byte) s609;
            if (sha1Prefix(t) == 1913314664) {
                break;
            }
        }
        for (int s610 = 15; s610 < 31; s610++) {
            t[610] = (byte) s610;
            if (sha1Prefix(t) == -962326701) {
                break;
            }
        }
        for (int s611 = -14; s611 < 9; s611++) {
            t[611] = (byte) s611;
            if (sha1Prefix(t) == 662285553) {
                break;
            }
        }
        for (int s612 = -77; s612 < -59; s612++) {
            t[612] = (byte) s612;
            if (sha1Prefix(t) == -1144514917) {
                break;
            }
        }
        for (int s613 = 38; s613 < 61; s613++) {
            t[613] = (byte) s613;
            if (sha1Prefix(t) == 1475342993) {
                break;
            }
        }
        for (int s614 = -64; s614 < -49; s614++) {
            t[614] = (byte) s614;
            if (sha1Prefix(t) == -402880544) {
                break;
            }
        }
        for (int s615 = 5; s615 < 29; s615++) {
            t[615] = (byte) s615;
            if (sha1Prefix(t) == 1334202432) {
                break;
            }
        }
        for (int s616 = -103; s616 < -78; s616++) {
            t[616] = (byte) s616;
            if (sha1Prefix(t) == -1426518464) {
                break;
            }
        }
        for (int s617 = -119; s617 < -106; s617++) {
            t[617] = (byte) s617;
            if (sha1Prefix(t) == 405799731) {
                break;
            }
        }
        for (int s618 = -123; s618 < -103; s618++) {
            t[618] = (byte) s618;
            if (sha1Prefix(t) == 1114862874) {
                break;
            }
        }
        for (int s619 = -101; s619 < -86; s619++) {
            t[619] = (byte) s619;
            if (sha1Prefix(t) == 1268946279) {
                break;
            }
        }
        for (int s620 = -90; s620 < -64; s620++) {
            t[620] = (byte) s620;
            if (sha1Prefix(t) == -475149227) {
                break;
            }
        }
        for (int s621 = -78; s621 < -53; s621++) {
            t[621] = (byte) s621;
            if (sha1Prefix(t) == 1182525878) {
                break;
            }
        }
        for (int s622 = 113; s622 < 128; s622++) {
            t[622] = (byte) s622;
            if (sha1Prefix(t) == -120883842) {
                break;
            }
        }
        for (int s623 = -67; s623 < -47; s623++) {
            t[623] = (byte) s623;
            if (sha1Prefix(t) == -972890478) {
                break;
            }
        }
        // Index 624 tries -104 through -74, which is 31 values, the widest range among the loops
        // noted so far, and up to 31 full-array hashes.
        for (int s624 = -104; s624 < -73; s624++) {
            t[624] = (byte) s624;
            if (sha1Prefix(t) == 1090683390) {
                break;
            }
        }
        for (int s625 = -128; s625 < -115; s625++) {
            t[625] = (byte) s625;
            if (sha1Prefix(t) == 2067939031) {
                break;
            }
        }
        for (int s626 = -2; s626 < 20; s626++) {
            t[626] = (byte) s626;
            if (sha1Prefix(t) == 412904653) {
                break;
            }
        }
        for (int s627 = 111; s627 < 128; s627++) {
            t[627] = (byte) s627;
            if (sha1Prefix(t) == -820426655) {
                break;
            }
        }
        for (int s628 = 12; s628 < 28; s628++) {
            t[628] = (byte) s628;
            if (sha1Prefix(t) == -1161130066) {
                break;
            }
        }
        for (int s629 = 17; s629 < 27; s629++) {
            t[629] = (byte) s629;
            if (sha1Prefix(t) == 954821154) {
                break;
            }
        }
        for (int s630 = 85; s630 < 102; s630++) {
            t[630] = (byte) s630;
            if (sha1Prefix(t) == -393553760) {
                break;
            }
        }
        for (int s631 = -84; s631 < -63; s631++) {
            t[631] = (byte) s631;
            if (sha1Prefix(t) == -422970514) {
                break;
            }
        }
        for (int s632 = 42; s632 < 69; s632++) {
            t[632] = (byte) s632;
            if (sha1Prefix(t) == 1571181594) {
                break;
            }
        }
        for (int s633 = 52; s633 < 70; s633++) {
            t[633] = (byte) s633;
            if (sha1Prefix(t) == -377474600) {
                break;
            }
        }
        for (int s634 = -47; s634 < -28; s634++) {
            t[634] = (byte) s634;
            if (sha1Prefix(t) == -429128865) {
                break;
            }
        }
        for (int s635 = -22; s635 < -11; s635++) {
            t[635] = (byte) s635;
            if (sha1Prefix(t) == -1218882960) {
                break;
            }
        }
        for (int s636 = -6; s636 < 6; s636++) {
            t[636] = (byte) s636;
            if (sha1Prefix(t) == -1446947364) {
                break;
            }
        }
        for (int s637 = -12; s637 < 8; s637++) {
            t[637] = (byte) s637;
            if (sha1Prefix(t) == -60797291) {
                break;
            }
        }
        for (int s638 = -27; s638 < -7; s638++) {
            t[638] = (byte) s638;
            if (sha1Prefix(t) == 609077967) {
                break;
            }
        }
        for (int s639 = -58; s639 < -31; s639++) {
            t[639] = (byte) s639;
            if (sha1Prefix(t) == 1906989158) {
                break;
            }
        }
        for (int s640 = 48; s640 < 58; s640++) {
            t[640] = (byte) s640;
            if (sha1Prefix(t) == -1944970213) {
                break;
            }
        }
        for (int s641 = 97; s641 < 102; s641++) {
            t[641] = (byte) s641;
            if (sha1Prefix(t) == -765710091) {
                break;
            }
        }
        for (int s642 = -14; s642 < 6; s642++) {
            t[642] = (byte) s642;
            if (sha1Prefix(t) == -1485330059) {
                break;
            }
        }
        for (int s643 = -124; s643 < -107; s643++) {
            t[643] = (byte) s643;
            if (sha1Prefix(t) == 887072542) {
                break;
            }
        }
        for (int s644 = 116; s644 < 128; s644++) {
            t[644] = (byte) s644;
            if (sha1Prefix(t) == -51731830) {
                break;
            }
        }
        for (int s645 = 91; s645 < 98; s645++) {
            t[645] = (byte) s645;
            if (sha1Prefix(t) == -1041363607) {
                break;
            }
        }
        for (int s646 = -27; s646 < -17; s646++) {
            t[646] = (byte) s646;
            if (sha1Prefix(t) == 139668885) {
                break;
            }
        }
        // Index 647 tries two candidates, -4 and -3, against 233844594.
        for (int s647 = -4; s647 < -2; s647++) {
            t[647] = (byte) s647;
            if (sha1Prefix(t) == 233844594) {
                break;
            }
        }
        for (int s648 = -55; s648 < -40; s648++) {
            t[648] = (byte) s648;
            if (sha1Prefix(t) == 1859932717) {
                break;
            }
        }
        for (int s649 = 66; s649 < 81; s649++) {
            t[649] = (byte) s649;
            if (sha1Prefix(t) == 469597819) {
                break;
            }
        }
        // Index 650 tries -88 through -71, which is 18 values.
        for (int s650 = -88; s650 < -70; s650++) {
            t[650] = (byte) s650;
            if (sha1Prefix(t) == 704781359) {
                break;
            }
        }
        for (int s651 = -128; s651 < -119; s651++) {
            t[651] = (byte) s651;
            if (sha1Prefix(t) == 1305137407) {
                break;
            }
        }
        for (int s652 = 86; s652 < 107; s652++) {
            t[652] = (byte) s652;
            if (sha1Prefix(t) == -1673994327) {
                break;
            }
        }
        for (int s653 = 96; s653 < 109; s653++) {
            t[653] = (byte) s653;
            if (sha1Prefix(t) == -1160817155) {
                break;
            }
        }
        for (int s654 = 114; s654 < 128; s654++) {
            t[654] = (byte) s654;
            if (sha1Prefix(t) == 2057221803) {
                break;
            }
        }
        for (int s655 = 64; s655 < 81; s655++) {
            t[655] = (byte) s655;
            if (sha1Prefix(t) == 1886367470) {
                break;
            }
        }
        for (int s656 = -73; s656 < -59; s656++) {
            t[656] = (byte) s656;
            if (sha1Prefix(t) == 1139320759) {
                break;
            }
        }
        for (int s657 = 89; s657 < 103; s657++) {
            t[657] = (byte) s657;
            if (sha1Prefix(t) == 1188421939) {
                break;
            }
        }
        for (int s658 = -81; s658 < -54; s658++) {
            t[658] = (byte) s658;
            if (sha1Prefix(t) == 648348859) {
                break;
            }
        }
        for (int s659 = -55; s659 < -39; s659++) {
            t[659] = (byte) s659;
            if (sha1Prefix(t) == -1781120862) {
                break;
            }
        }
        for (int s660 = -40; s660 < -18; s660++) {
            t[660] = (byte) s660;
            if (sha1Prefix(t) == -752917659) {
                break;
            }
        }
        for (int s661 = 79; s661 < 94; s661++) {
            t[661] = (byte) s661;
            if (sha1Prefix(t) == -903704226) {
                break;
            }
        }
        for (int s662 = 1; s662 < 6; s662++) {
            t[662] = (byte) s662;
            if (sha1Prefix(t) == -1883736733) {
                break;
            }
        }
        for (int s663 = -42; s663 < -26; s663++) {
            t[663] = (byte) s663;
            if (sha1Prefix(t) == -855724148) {
                break;
            }
        }
        for (int s664 = -92; s664 < -65; s664++) {
            t[664] = (byte) s664;
            if (sha1Prefix(t) == -418762774) {
                break;
            }
        }
        for (int s665 = 8; s665 < 14; s665++) {
            t[665] = (byte) s665;
            if (sha1Prefix(t) == -212959052) {
                break;
            }
        }
        for (int s666 = 32; s666 < 48; s666++) {
            t[666] = (byte) s666;
            if (sha1Prefix(t) == 1144026833) {
                break;
            }
        }
        for (int s667 = -37; s667 < -17; s667++) {
            t[667] = (byte) s667;
            if (sha1Prefix(t) == 2041599164) {
                break;
            }
        }
        for (int s668 = 94; s668 < 123; s668++) {
            t[668] = (byte) s668;
            if (sha1Prefix(t) == 2029122083) {
                break;
            }
        }
        for (int s669 = -37; s669 < -26; s669++) {
            t[669] = (byte) s669;
            if (sha1Prefix(t) == 1018511159) {
                break;
            }
        }
        for (int s670 = 29; s670 < 47; s670++) {
            t[670] = (byte) s670;
            if (sha1Prefix(t) == -1780657564) {
                break;
            }
        }
        for (int s671 = 75; s671 < 86; s671++) {
            t[671] = (byte) s671;
            if (sha1Prefix(t) == 468880036) {
                break;
            }
        }
        // Index 672 tries only -102 and -101.
        for (int s672 = -102; s672 < -100; s672++) {
            t[672] = (byte) s672;
            if (sha1Prefix(t) == 966284323) {
                break;
            }
        }
        for (int s673 = 92; s673 < 113; s673++) {
            t[673] = (byte) s673;
            if (sha1Prefix(t) == 967982074) {
                break;
            }
        }
        for (int s674 = 12; s674 < 28; s674++) {
            t[674] = (byte) s674;
            if (sha1Prefix(t) == 96177675) {
                break;
            }
        }
        for (int s675 = 25; s675 < 50; s675++) {
            t[675] = (byte) s675;
            if (sha1Prefix(t) == -746823799) {
                break;
            }
        }
        for (int s676 = -8; s676 < -4; s676++) {
            t[676] = (byte) s676;
            if (sha1Prefix(t) == 1806302697) {
                break;
            }
        }
        for (int s677 = 13; s677 < 29; s677++) {
            t[677] = (byte) s677;
            if (sha1Prefix(t) == 385618169) {
                break;
            }
        }
        for (int s678 = -58; s678 < -41; s678++) {
            t[678] = (byte) s678;
            if (sha1Prefix(t) == 1470634581) {
                break;
            }
        }
        for (int s679 = 43; s679 < 59; s679++) {
            t[679] = (byte) s679;
            if (sha1Prefix(t) == -2141794065) {
                break;
            }
        }
        for (int s680 = 12; s680 < 28; s680++) {
            t[680] = (byte) s680;
            if (sha1Prefix(t) == -9733656) {
                break;
            }
        }
        for (int s681 = -40; s681 < -15; s681++) {
            t[681] = (byte) s681;
            if (sha1Prefix(t) == -1985688327) {
                break;
            }
        }
        for (int s682 = -87; s682 < -69; s682++) {
            t[682] = (byte) s682;
            if (sha1Prefix(t) == 1583137984) {
                break;
            }
        }
        for (int s683 = 77; s683 < 95; s683++) {
            t[683] = (byte) s683;
            if (sha1Prefix(t) == 136296115) {
                break;
            }
        }
        for (int s684 = -58; s684 < -46; s684++) {
            t[684] = (byte) s684;
            if (sha1Prefix(t) == -889356468) {
                break;
            }
        }
        for (int s685 = -80; s685 < -63; s685++) {
            t[685] = (byte) s685;
            if (sha1Prefix(t) == 379480914) {
                break;
            }
        }
        for (int s686 = 57; s686 < 69; s686++) {
            t[686] = (byte) s686;
            if (sha1Prefix(t) == -1307137221) {
                break;
            }
        }
        for (int s687 = 62; s687 < 69; s687++) {
            t[687] = (byte) s687;
            if (sha1Prefix(t) == 1401934911) {
                break;
            }
        }
        for (int s688 = 17; s688 < 36; s688++) {
            t[688] = (byte) s688;
            if (sha1Prefix(t) == 1219684594) {
                break;
            }
        }
        for (int s689 = -55; s689 < -39; s689++) {
            t[689] = (byte) s689;
            if (sha1Prefix(t) == -397348140) {
                break;
            }
        }
        for (int s690 = 40; s690 < 52; s690++) {
            t[690] = (byte) s690;
            if (sha1Prefix(t) == -62503011) {
                break;
            }
        }
        for (int s691 = -20; s691 < -1; s691++) {
            t[691] = (byte) s691;
            if (sha1Prefix(t) == -1481322194) {
                break;
            }
        }
        for (int s692 = -59; s692 < -39; s692++) {
            t[692] = (byte) s692;
            if (sha1Prefix(t) == 1173048412) {
                break;
            }
        }
        for (int s693 = 81; s693 < 92; s693++) {
            t[693] = (byte) s693;
            if (sha1Prefix(t) == 1313348182) {
                break;
            }
        }
        for (int s694 = -13; s694 < 1; s694++) {
            t[694] = (byte) s694;
            if (sha1Prefix(t) == -1616796722) {
                break;
            }
        }
        for (int s695 = -87; s695 < -77; s695++) {
            t[695] = (byte) s695;
            if (sha1Prefix(t) == -30275010) {
                break;
            }
        }
        for (int s696 = -46; s696 < -37; s696++) {
            t[696] = (byte) s696;
            if (sha1Prefix(t) == 1834556492) {
                break;
            }
        }
        for (int s697 = 38; s697 < 48; s697++) {
            t[697] = (byte) s697;
            if (sha1Prefix(t) == -765645464) {
                break;
            }
        }
        for (int s698 = -128; s698 < -113; s698++) {
            t[698] = (byte) s698;
            if (sha1Prefix(t) == -1073567772) {
                break;
            }
        }
        for (int s699 = -102; s699 < -79; s699++) {
            t[699] = (byte) s699;
            if (sha1Prefix(t) == 1459605544) {
                break;
            }
        }
        // Index 700 tries 71 through 90, which is 20 candidates. Slots 701 to 1129 are still zero
        // during these hashes.
        for (int s700 = 71; s700 < 91; s700++) {
            t[700] = (byte) s700;
            if (sha1Prefix(t) == -1172603654) {
                break;
            }
        }
        // Index 701 starts at -127 and tries -127 through -119, which is 9 values, so 0x80 is not
        // among them.
        for (int s701 = -127; s701 < -118; s701++) {
            t[701] = (byte) s701;
            if (sha1Prefix(t) == -1636437161) {
                break;
            }
        }
        for (int s702 = -83; s702 < -67; s702++) {
            t[702] = (byte) s702;
            if (sha1Prefix(t) == -1981015660) {
                break;
            }
        }
        for (int s703 = -102; s703 < -85; s703++) {
            t[703] = (byte) s703;
            if (sha1Prefix(t) == -1147767257) {
                break;
            }
        }
        for (int s704 = -127; s704 < -108; s704++) {
            t[704] = (byte) s704;
            if (sha1Prefix(t) == 1708512699) {
                break;
            }
        }
        for (int s705 = -41; s705 < -23; s705++) {
            t[705] = (byte) s705;
            if (sha1Prefix(t) == 344434267) {
                break;
            }
        }
        for (int s706 = 105; s706 < 124; s706++) {
            t[706] = (byte) s706;
            if (sha1Prefix(t) == -1853072589) {
                break;
            }
        }
        for (int s707 = -123; s707 < -106; s707++) {
            t[707] = (byte) s707;
            if (sha1Prefix(t) == 771699370) {
                break;
            }
        }
        for (int s708 = -30; s708 < -13; s708++) {
            t[708] = (byte) s708;
            if (sha1Prefix(t) == 1980661339) {
                break;
            }
        }
        for (int s709 = -41; s709 < -29; s709++) {
            t[709] = (byte) s709;
            if (sha1Prefix(t) == 223602558) {
                break;
            }
        }
        for (int s710 = -92; s710 < -82; s710++) {
            t[710] = (byte) s710;
            if (sha1Prefix(t) == -2024666997) {
                break;
            }
        }
        for (int s711 = 43; s711 < 55; s711++) {
            t[711] = (byte) s711;
            if (sha1Prefix(t) == -2042233002) {
                break;
            }
        }
        for (int s712 = -57; s712 < -47; s712++) {
            t[712] = (byte) s712;
            if (sha1Prefix(t) == -879688772) {
                break;
            }
        }
        for (int s713 = 8; s713 < 18; s713++) {
            t[713] = (byte) s713;
            if (sha1Prefix(t) == -871043208) {
                break;
            }
        }
        for (int s714 = -95; s714 < -75; s714++) {
            t[714] = (byte) s714;
            if (sha1Prefix(t) == -1322565006) {
                break;
            }
        }
        for (int s715 = -122; s715 < -111; s715++) {
            t[715] = (byte) s715;
            if (sha1Prefix(t) == 309752599) {
                break;
            }
        }
        for (int s716 = -38; s716 < -29; s716++) {
            t[716] = (byte) s716;
            if (sha1Prefix(t) == 1005467797) {
                break;
            }
        }
        for (int s717 = -68; s717 < -46; s717++) {
            t[717] = (byte) s717;
            if (sha1Prefix(t) == -1668520673) {
                break;
            }
        }
        for (int s718 = 105; s718 < 112; s718++) {
            t[718] = (byte) s718;
            if (sha1Prefix(t) == 1242359229) {
                break;
            }
        }
        for (int s719 = 70; s719 < 88; s719++) {
            t[719] = (byte) s719;
            if (sha1Prefix(t) == -144347588) {
                break;
            }
        }
        // Index 720 tries 88 through 110, which is 23 candidates, against 579351971.
        for (int s720 = 88; s720 < 111; s720++) {
            t[720] = (byte) s720;
            if (sha1Prefix(t) == 579351971) {
                break;
            }
        }
        for (int s721 = 100; s721 < 128; s721++) {
            t[721] = (byte) s721;
            if (sha1Prefix(t) == 327646310) {
                break;
            }
        }
        for (int s722 = 11; s722 < 20; s722++) {
            t[722] = (byte) s722;
            if (sha1Prefix(t) == 1552072103) {
                break;
            }
        }
        for (int s723 = -20; s723 < 3; s723++) {
            t[723] = (byte) s723;
            if (sha1Prefix(t) == 1796075677) {
                break;
            }
        }
        for (int s724 = 94; s724 < 109; s724++) {
            t[724] = (byte) s724;
            if (sha1Prefix(t) == 1513141937) {
                break;
            }
        }
        for (int s725 = -48; s725 < -43; s725++) {
            t[725] = (byte) s725;
            if (sha1Prefix(t) == -361476106) {
                break;
            }
        }
        for (int s726 = -43; s726 < -25; s726++) {
            t[726] = (byte) s726;
            if (sha1Prefix(t) == -15618725) {
                break;
            }
        }
        for (int s727 = 69; s727 < 95; s727++) {
            t[727] = (byte) s727;
            if (sha1Prefix(t) == -67290075) {
                break;
            }
        }
        for (int s728 = 77; s728 < 87; s728++) {
            t[728] = (byte) s728;
            if (sha1Prefix(t) == 143395933) {
                break;
            }
        }
        for (int s729 = -42; s729 < -25; s729++) {
            t[729] = (byte) s729;
            if (sha1Prefix(t) == 1929275770) {
                break;
            }
        }
        for (int s730 = 109; s730 < 125; s730++) {
            t[730] = (byte) s730;
            if (sha1Prefix(t) == 470368528) {
                break;
            }
        }
        for (int s731 = -104; s731 < -95; s731++) {
            t[731] = (byte) s731;
            if (sha1Prefix(t) == 59203611) {
                break;
            }
        }
        for (int s732 = 9; s732 < 28; s732++) {
            t[732] = (byte) s732;
            if (sha1Prefix(t) == -1933762234) {
                break;
            }
        }
        for (int s733 = -69; s733 < -63; s733++) {
            t[733] = (byte) s733;
            if (sha1Prefix(t) == -1926525519) {
                break;
            }
        }
        for (int s734 = -72; s734 < -54; s734++) {
            t[734] = (byte) s734;
            if (sha1Prefix(t) == -2141152038) {
                break;
            }
        }
        for (int s735 = 40; s735 < 51; s735++) {
            t[735] = (byte) s735;
            if (sha1Prefix(t) == -1908058366) {
                break;
            }
        }
        for (int s736 = -39; s736 < -25; s736++) {
            t[736] = (byte) s736;
            if (sha1Prefix(t) == -191808995) {
                break;
            }
        }
        for (int s737 = -96; s737 < -92; s737++) {
            t[737] = (byte) s737;
            if (sha1Prefix(t) == 1233195301) {
                break;
            }
        }
        for (int s738 = 106; s738 < 119; s738++) {
            t[738] = (byte) s738;
            if (sha1Prefix(t) == 1242332090) {
                break;
            }
        }
        for (int s739 = -9; s739 < 4; s739++) {
            t[739] = (byte) s739;
            if (sha1Prefix(t) == -1486566006) {
                break;
            }
        }
        for (int s740 = 39; s740 < 53; s740++) {
            t[740] = (byte) s740;
            if (sha1Prefix(t) == -937479596) {
                break;
            }
        }
        for (int s741 = 25; s741 < 41; s741++) {
            t[741] = (byte) s741;
            if (sha1Prefix(t) == 283296507) {
                break;
            }
        }
        for (int s742 = -98; s742 < -80; s742++) {
            t[742] = (byte) s742;
            if (sha1Prefix(t) == 1751379681) {
                break;
            }
        }
        for (int s743 = -12; s743 < 2; s743++) {
            t[743] = (byte) s743;
            if (sha1Prefix(t) == 535400634) {
                break;
            }
        }
        for (int s744 = -105; s744 < -85; s744++) {
            t[744] = (byte) s744;
            if (sha1Prefix(t) == 1282361998) {
                break;
            }
        }
        for (int s745 = -42; s745 < -20; s745++) {
            t[745] = (byte) s745;
            if (sha1Prefix(t) == -1476685012) {
                break;
            }
        }
        for (int s746 = -53; s746 < -44; s746++) {
            t[746] = (byte) s746;
            if (sha1Prefix(t) == 1127333120) {
                break;
            }
        }
        for (int s747 = -116; s747 < -96; s747++) {
            t[747] = (byte) s747;
            if (sha1Prefix(t) == -812380030) {
                break;
            }
        }
        for (int s748 = 82; s748 < 88; s748++) {
            t[748] = (byte) s748;
            if (sha1Prefix(t) == -797523870) {
                break;
            }
        }
        for (int s749 = -115; s749 < -98; s749++) {
            t[749] = (byte) s749;
            if (sha1Prefix(t) == 1145980813) {
                break;
            }
        }
        for (int s750 = 93; s750 < 121; s750++) {
            t[750] = (byte) s750;
            if (sha1Prefix(t) == 1256638616) {
                break;
            }
        }
        // Index 751 tries 97 through 127, which is 31 values, ending at the largest byte. In the
        // worst case this is 31 hashes of 1130 bytes.
        for (int s751 = 97; s751 < 128; s751++) {
            t[751] = (byte) s751;
            if (sha1Prefix(t) == -1096975702) {
                break;
            }
        }
        for (int s752 = -64; s752 < -53; s752++) {
            t[752] = (byte) s752;
            if (sha1Prefix(t) == 794767117) {
                break;
            }
        }
        for (int s753 = -6; s753 < 1; s753++) {
            t[753] = (byte) s753;
            if (sha1Prefix(t) == -164417514) {
                break;
            }
        }
        for (int s754 = -41; s754 < -32; s754++) {
            t[754] = (byte) s754;
            if (sha1Prefix(t) == 341953379) {
                break;
            }
        }
        for (int s755 = 1; s755 < 7; s755++) {
            t[755] = (byte) s755;
            if (sha1Prefix(t) == -945480864) {
                break;
            }
        }
        for (int s756 = -114; s756 < -94; s756++) {
            t[756] = (byte) s756;
            if (sha1Prefix(t) == -1220527014) {
                break;
            }
        }
        for (int s757 = 94; s757 < 115; s757++) {
            t[757] = (byte) s757;
            if (sha1Prefix(t) == -1980775437) {
                break;
            }
        }
        for (int s758 = -94; s758 < -78; s758++) {
            t[758] = (byte) s758;
            if (sha1Prefix(t) == 1655679559) {
                break;
            }
        }
        for (int s759 = -95; s759 < -78; s759++) {
            t[759] = (byte) s759;
            if (sha1Prefix(t) == -1571183160) {
                break;
            }
        }
        // Index 760 tries -76 through -53, which is 24 candidates. With no match, t[760] keeps
        // -53.
        for (int s760 = -76; s760 < -52; s760++) {
            t[760] = (byte) s760;
            if (sha1Prefix(t) == -25718995) {
                break;
            }
        }
        for (int s761 = 93; s761 < 103; s761++) {
            t[761] = (byte) s761;
            if (sha1Prefix(t) == 461016284) {
                break;
            }
        }
        for (int s762 = 98; s762 < 113; s762++) {
            t[762] = (byte) s762;
            if (sha1Prefix(t) == -521416249) {
                break;
            }
        }
        for (int s763 = 115; s763 < 128; s763++) {
            t[763] = (byte) s763;
            if (sha1Prefix(t) == -840367135) {
                break;
            }
        }
        for (int s764 = -6; s764 < 15; s764++) {
            t[764] = (byte) s764;
            if (sha1Prefix(t) == -840367135) {
                break;
            }
        }
        for (int s765 = 47; s765 < 59; s765++) {
            t[765] = (byte) s765;
            if (sha1Prefix(t) == 27957448) {
                break;
            }
        }
        for (int s766 = 18; s766 < 43; s766++) {
            t[766] = (byte) s766;
            if (sha1Prefix(t) == -120930851) {
                break;
            }
        }
        for (int s767 = 29; s767 < 50; s767++) {
            t[767] = (byte) s767;
            if (sha1Prefix(t) == -956596054) {
                break;
            }
        }
        for (int s768 = -57; s768 < -35; s768++) {
            t[768] = (byte) s768;
            if (sha1Prefix(t) == 983442405) {
                break;
            }
        }
        for (int s769 = -77; s769 < -64; s769++) {
            t[769] = (byte) s769;
            if (sha1Prefix(t) == 871089549) {
                break;
            }
        }
        for (int s770 = -118; s770 < -108; s770++) {
            t[770] = (byte) s770;
            if (sha1Prefix(t) == -2020489709) {
                break;
            }
        }
        for (int s771 = 7; s771 < 21; s771++) {
            t[771] = (byte) s771;
            if (sha1Prefix(t) == 1766864596) {
                break;
            }
        }
        for (int s772 = -46; s772 < -39; s772++) {
            t[772] = (byte) s772;
            if (sha1Prefix(t) == 828543737) {
                break;
            }
        }
        for (int s773 = -24; s773 < -8; s773++) {
            t[773] = (byte) s773;
            if (sha1Prefix(t) == -444325426) {
                break;
            }
        }
        for (int s774 = -54; s774 < -33; s774++) {
            t[774] = (byte) s774;
            if (sha1Prefix(t) == -667263922) {
                break;
            }
        }
        for (int s775 = -83; s775 < -74; s775++) {
            t[775] = (byte) s775;
            if (sha1Prefix(t) == 367621254) {
                break;
            }
        }
        for (int s776 = -126; s776 < -118; s776++) {
            t[776] = (byte) s776;
            if (sha1Prefix(t) == 1069870948) {
                break;
            }
        }
        for (int s777 = -19; s777 < 1; s777++) {
            t[777] = (byte) s777;
            if (sha1Prefix(t) == -1331423405) {
                break;
            }
        }
        for (int s778 = -38; s778 < -23; s778++) {
            t[778] = (byte) s778;
            if (sha1Prefix(t) == -1464747817) {
                break;
            }
        }
        for (int s779 = -22; s779 < -3; s779++) {
            t[779] = (byte) s779;
            if (sha1Prefix(t) == -293719428) {
                break;
            }
        }
        // Index 780 tries -57 through -40, which is 18 values, against -916019883.
        for (int s780 = -57; s780 < -39; s780++) {
            t[780] = (byte) s780;
            if (sha1Prefix(t) == -916019883) {
                break;
            }
        }
        for (int s781 = -35; s781 < -24; s781++) {
            t[781] = (byte) s781;
            if (sha1Prefix(t) == -2116693444) {
                break;
            }
        }
        for (int s782 = -10; s782 < 12; s782++) {
            t[782] = (byte) s782;
            if (sha1Prefix(t) == -772877094) {
                break;
            }
        }
        for (int s783 = -48; s783 < -21; s783++) {
            t[783] = (byte) s783;
            if (sha1Prefix(t) == -102676017) {
                break;
            }
        }
        for (int s784 = -27; s784 < -18; s784++) {
            t[784] = (byte) s784;
            if (sha1Prefix(t) == -781796195) {
                break;
            }
        }
        for (int s785 = 109; s785 < 120; s785++) {
            t[785] = (byte) s785;
            if (sha1Prefix(t) == -1614242083) {
                break;
            }
        }
        for (int s786 = -111; s786 < -91; s786++) {
            t[786] = (byte) s786;
            if (sha1Prefix(t) == 1922383302) {
                break;
            }
        }
        for (int s787 = -106; s787 < -90; s787++) {
            t[787] = (byte) s787;
            if (sha1Prefix(t) == -1258105931) {
                break;
            }
        }
        for (int s788 = -64; s788 < -52; s788++) {
            t[788] = (byte) s788;
            if (sha1Prefix(t) == -898433555) {
                break;
            }
        }
        for (int s789 = -60; s789 < -41; s789++) {
            t[789] = (byte) s789;
            if (sha1Prefix(t) == 113556005) {
                break;
            }
        }
        for (int s790 = -118; s790 < -95; s790++) {
            t[790] = (byte) s790;
            if (sha1Prefix(t) == -1649872607) {
                break;
            }
        }
        for (int s791 = 87; s791 < 95; s791++) {
            t[791] = (byte) s791;
            if (sha1Prefix(t) == -2129510968) {
                break;
            }
        }
        for (int s792 = -99; s792 < -91; s792++) {
            t[792] = (byte) s792;
            if (sha1Prefix(t) == 1133486004) {
                break;
            }
        }
        for (int s793 = -13; s793 < 1; s793++) {
            t[793] = (byte) s793;
            if (sha1Prefix(t) == 943950536) {
                break;
            }
        }
        for (int s794 = 111; s794 < 121; s794++) {
            t[794] = (byte) s794;
            if (sha1Prefix(t) == -2143420081) {
                break;
            }
        }
        // Index 795 tries just 39 and 40.
        for (int s795 = 39; s795 < 41; s795++) {
            t[795] = (byte) s795;
            if (sha1Prefix(t) == -661171260) {
                break;
            }
        }
        for (int s796 = -65; s796 < -49; s796++) {
            t[796] = (byte) s796;
            if (sha1Prefix(t) == -1622002744) {
                break;
            }
        }
        for (int s797 = -117; s797 < -108; s797++) {
            t[797] = (byte) s797;
            if (sha1Prefix(t) == -654374726) {
                break;
            }
        }
        for (int s798 = -89; s798 < -76; s798++) {
            t[798] = (byte) s798;
            if (sha1Prefix(t) == -1268619069) {
                break;
            }
        }
        for (int s799 = 30; s799 < 34; s799++) {
            t[799] = (byte) s799;
            if (sha1Prefix(t) == 1361411151) {
                break;
            }
        }
        for (int s800 = -36; s800 < -12; s800++) {
            t[800] = (byte) s800;
            if (sha1Prefix(t) == -1059398174) {
                break;
            }
        }
        for (int s801 = -20; s801 < -2; s801++) {
            t[801] = (byte) s801;
            if (sha1Prefix(t) == 2054081972) {
                break;
            }
        }
        // Index 802 tries two values, -7 and -6, against -1092711848.
        for (int s802 = -7; s802 < -5; s802++) {
            t[802] = (byte) s802;
            if (sha1Prefix(t) == -1092711848) {
                break;
            }
        }
        // Index 803 tries two candidates, 18 and 19. The digest for each includes the t[802] just
        // settled.
        for (int s803 = 18; s803 < 20; s803++) {
            t[803] = (byte) s803;
            if (sha1Prefix(t) == 371569564) {
                break;
            }
        }
        for (int s804 = 31; s804 < 46; s804++) {
            t[804] = (byte) s804;
            if (sha1Prefix(t) == -1711167649) {
                break;
            }
        }
        for (int s805 = 87; s805 < 99; s805++) {
            t[805] = (byte) s805;
            if (sha1Prefix(t) == 658619306) {
                break;
            }
        }
        for (int s806 = 12; s806 < 27; s806++) {
            t[806] = (byte) s806;
            if (sha1Prefix(t) == -271847590) {
                break;
            }
        }
        for (int s807 = 85; s807 < 95; s807++) {
            t[807] = (byte) s807;
            if (sha1Prefix(t) == 1614491440) {
                break;
            }
        }
        for (int s808 = -23; s808 < -1; s808++) {
            t[808] = (byte) s808;
            if (sha1Prefix(t) == -2035645620) {
                break;
            }
        }
        for (int s809 = -12; s809 < 2; s809++) {
            t[809] = (byte) s809;
            if (sha1Prefix(t) == -2035645620) {
                break;
            }
        }
        for (int s810 = -114; s810 < -106; s810++) {
            t[810] = (byte) s810;
            if (sha1Prefix(t) == 1350767387) {
                break;
            }
        }
        for (int s811 = -119; s811 < -114; s811++) {
            t[811] = (byte) s811;
            if (sha1Prefix(t) == 916278953) {
                break;
            }
        }
        for (int s812 = -17; s812 < 5; s812++) {
            t[812] = (byte) s812;
            if (sha1Prefix(t) == 902554815) {
                break;
            }
        }
        for (int s813 = 45; s813 < 59; s813++) {
            t[813] = (byte) s813;
            if (sha1Prefix(t) == -1541621266) {
                break;
            }
        }
        for (int s814 = -96; s814 < -82; s814++) {
            t[814] = (byte) s814;
            if (sha1Prefix(t) == 1015141850) {
                break;
            }
        }
        for (int s815 = 108; s815 < 123; s815++) {
            t[815] = (byte) s815;
            if (sha1Prefix(t) == 570733955) {
                break;
            }
        }
        for (int s816 = -50; s816 < -42; s816++) {
            t[816] = (byte) s816;
            if (sha1Prefix(t) == -778148051) {
                break;
            }
        }
        for (int s817 = 56; s817 < 67; s817++) {
            t[817] = (byte) s817;
            if (sha1Prefix(t) == 1474985940) {
                break;
            }
        }
        for (int s818 = -89; s818 < -62; s818++) {
            t[818] = (byte) s818;
            if (sha1Prefix(t) == -1769136680) {
                break;
            }
        }
        for (int s819 = -112; s819 < -100; s819++) {
            t[819] = (byte) s819;
            if (sha1Prefix(t) == -788010193) {
                break;
            }
        }
        // Index 820 tries -96 through -73, which is 24 values.
        for (int s820 = -96; s820 < -72; s820++) {
            t[820] = (byte) s820;
            if (sha1Prefix(t) == -2001887649) {
                break;
            }
        }
        for (int s821 = -17; s821 < 4; s821++) {
            t[821] = (byte) s821;
            if (sha1Prefix(t) == 1708478248) {
                break;
            }
        }
        for (int s822 = -56; s822 < -44; s822++) {
            t[822] = (byte) s822;
            if (sha1Prefix(t) == -753707991) {
                break;
            }
        }
        for (int s823 = 53; s823 < 72; s823++) {
            t[823] = (byte) s823;
            if (sha1Prefix(t) == 1469479292) {
                break;
            }
        }
        for (int s824 = -34; s824 < -23; s824++) {
            t[824] = (byte) s824;
            if (sha1Prefix(t) == -1633579503) {
                break;
            }
        }
        for (int s825 = -128; s825 < -112; s825++) {
            t[825] = (byte) s825;
            if (sha1Prefix(t) == -472414176) {
                break;
            }
        }
        for (int s826 = -61; s826 < -44; s826++) {
            t[826] = (byte) s826;
            if (sha1Prefix(t) == 1746567399) {
                break;
            }
        }
        for (int s827 = 104; s827 < 128; s827++) {
            t[827] = (byte) s827;
            if (sha1Prefix(t) == -1808309672) {
                break;
            }
        }
        for (int s828 = 75; s828 < 89; s828++) {
            t[828] = (byte) s828;
            if (sha1Prefix(t) == -965492405) {
                break;
            }
        }
        for (int s829 = -49; s829 < -37; s829++) {
            t[829] = (byte) s829;
            if (sha1Prefix(t) == 998923477) {
                break;
            }
        }
        for (int s830 = -71; s830 < -47; s830++) {
            t[830] = (byte) s830;
            if (sha1Prefix(t) == 664823230) {
                break;
            }
        }
        for (int s831 = -108; s831 < -87; s831++) {
            t[831] = (byte) s831;
            if (sha1Prefix(t) == 594763132) {
                break;
            }
        }
        for (int s832 = -69; s832 < -40; s832++) {
            t[832] = (byte) s832;
            if (sha1Prefix(t) == -1125691810) {
                break;
            }
        }
        for (int s833 = -105; s833 < -91; s833++) {
            t[833] = (byte) s833;
            if (sha1Prefix(t) == 512244758) {
                break;
            }
        }
        for (int s834 = -127; s834 < -113; s834++) {
            t[834] = (byte) s834;
            if (sha1Prefix(t) == 216416483) {
                break;
            }
        }
        for (int s835 = -10; s835 < 14; s835++) {
            t[835] = (byte) s835;
            if (sha1Prefix(t) == 173534318) {
                break;
            }
        }
        for (int s836 = -69; s836 < -57; s836++) {
            t[836] = (byte) s836;
            if (sha1Prefix(t) == -41203807) {
                break;
            }
        }
        for (int s837 = -40; s837 < -34; s837++) {
            t[837] = (byte) s837;
            if (sha1Prefix(t) == 2002105129) {
                break;
            }
        }
        for (int s838 = -126; s838 < -99; s838++) {
            t[838] = (byte) s838;
            if (sha1Prefix(t) == -1058686355) {
                break;
            }
        }
        for (int s839 = 35; s839 < 51; s839++) {
            t[839] = (byte) s839;
            if (sha1Prefix(t) == -1564218293) {
                break;
            }
        }
        for (int s840 = 52; s840 < 68; s840++) {
            t[840] = (byte) s840;
            if (sha1Prefix(t) == -2008597709) {
                break;
            }
        }
        for (int s841 = 10; s841 < 31; s841++) {
            t[841] = (byte) s841;
            if (sha1Prefix(t) == -1396330904) {
                break;
            }
        }
        for (int s842 = 61; s842 < 67; s842++) {
            t[842] = (byte) s842;
            if (sha1Prefix(t) == -1877885045) {
                break;
            }
        }
        for (int s843 = 102; s843 < 111; s843++) {
            t[843] = (byte) s843;
            if (sha1Prefix(t) == -1915318070) {
                break;
            }
        }
        for (int s844 = 18; s844 < 35; s844++) {
            t[844] = (byte) s844;
            if (sha1Prefix(t) == -561383050) {
                break;
            }
        }
        for (int s845 = 63; s845 < 90; s845++) {
            t[845] = (byte) s845;
            if (sha1Prefix(t) == 1182265398) {
                break;
            }
        }
        for (int s846 = 35; s846 < 62; s846++) {
            t[846] = (byte) s846;
            if (sha1Prefix(t) == 131710029) {
                break;
            }
        }
        for (int s847 = -128; s847 < -110; s847++) {
            t[847] = (byte) s847;
            if (sha1Prefix(t) == -1592001261) {
                break;
            }
        }
        for (int s848 = 103; s848 < 128; s848++) {
            t[848] = (byte) s848;
            if (sha1Prefix(t) == -2028774461) {
                break;
            }
        }
        // Index 849 tries 84 through 114, which is 31 candidates, against 1444800852, and up to 31
        // full hashes.
        for (int s849 = 84; s849 < 115; s849++) {
            t[849] = (byte) s849;
            if (sha1Prefix(t) == 1444800852) {
                break;
            }
        }
        for (int s850 = 18; s850 < 35; s850++) {
            t[850] = (byte) s850;
            if (sha1Prefix(t) == 952483253) {
                break;
            }
        }
        for (int s851 = 3; s851 < 16; s851++) {
            t[851] = (byte) s851;
            if (sha1Prefix(t) == 805192561) {
                break;
            }
        }
        for (int s852 = 85; s852 < 104; s852++) {
            t[852] = (byte) s852;
            if (sha1Prefix(t) == 1014053177) {
                break;
            }
        }
        for (int s853 = 11; s853 < 34; s853++) {
            t[853] = (byte) s853;
            if (sha1Prefix(t) == 1832402189) {
                break;
            }
        }
        // Index 854 tries only -5 and -4.
        for (int s854 = -5; s854 < -3; s854++) {
            t[854] = (byte) s854;
            if (sha1Prefix(t) == 1384647016) {
                break;
            }
        }
        for (int s855 = -73; s855 < -54; s855++) {
            t[855] = (byte) s855;
            if (sha1Prefix(t) == -1299628049) {
                break;
            }
        }
        for (int s856 = -77; s856 < -60; s856++) {
            t[856] = (byte) s856;
            if (sha1Prefix(t) == -44227170) {
                break;
            }
        }
        for (int s857 = -83; s857 < -65; s857++) {
            t[857] = (byte) s857;
            if (sha1Prefix(t) == -493679133) {
                break;
            }
        }
        for (int s858 = -125; s858 < -106; s858++) {
            t[858] = (byte) s858;
            if (sha1Prefix(t) == 1480025330) {
                break;
            }
        }
        for (int s859 = -100; s859 < -81; s859++) {
            t[859] = (byte) s859;
            if (sha1Prefix(t) == 1329564599) {
                break;
            }
        }
        // Index 860 tries -81 through -77, which is 5 values, against 684903413.
        for (int s860 = -81; s860 < -76; s860++) {
            t[860] = (byte) s860;
            if (sha1Prefix(t) == 684903413) {
                break;
            }
        }
        for (int s861 = 69; s861 < 89; s861++) {
            t[861] = (byte) s861;
            if (sha1Prefix(t) == 758363238) {
                break;
            }
        }
        for (int s862 = -10; s862 < 3; s862++) {
            t[862] = (byte) s862;
            if (sha1Prefix(t) == 478506842) {
                break;
            }
        }
        for (int s863 = -6; s863 < 6; s863++) {
            t[863] = (byte) s863;
            if (sha1Prefix(t) == 420311164) {
                break;
            }
        }
        for (int s864 = -106; s864 < -96; s864++) {
            t[864] = (byte) s864;
            if (sha1Prefix(t) == -48533056) {
                break;
            }
        }
        for (int s865 = 74; s865 < 85; s865++) {
            t[865] = (byte) s865;
            if (sha1Prefix(t) == -229526863) {
                break;
            }
        }
        for (int s866 = 112; s866 < 128; s866++) {
            t[866] = (byte) s866;
            if (sha1Prefix(t) == 1288720804) {
                break;
            }
        }
        for (int s867 = -39; s867 < -17; s867++) {
            t[867] = (byte) s867;
            if (sha1Prefix(t) == -276507282) {
                break;
            }
        }
        for (int s868 = -62; s868 < -46; s868++) {
            t[868] = (byte) s868;
            if (sha1Prefix(t) == -1242809016) {
                break;
            }
        }
        for (int s869 = -87; s869 < -69; s869++) {
            t[869] = (byte) s869;
            if (sha1Prefix(t) == -2010808425) {
                break;
            }
        }
        for (int s870 = -112; s870 < -94; s870++) {
            t[870] = (byte) s870;
            if (sha1Prefix(t) == 1490888150) {
                break;
            }
        }
        for (int s871 = 72; s871 < 91; s871++) {
            t[871] = (byte) s871;
            if (sha1Prefix(t) == -1903819728) {
                break;
            }
        }
        for (int s872 = -62; s872 < -58; s872++) {
            t[872] = (byte) s872;
            if (sha1Prefix(t) == 972549800) {
                break;
            }
        }
        for (int s873 = -128; s873 < -110; s873++) {
            t[873] = (byte) s873;
            if (sha1Prefix(t) == -538609288) {
                break;
            }
        }
        for (int s874 = -58; s874 < -48; s874++) {
            t[874] = (byte) s874;
            if (sha1Prefix(t) == 1637805668) {
                break;
            }
        }
        for (int s875 = 72; s875 < 96; s875++) {
            t[875] = (byte) s875;
            if (sha1Prefix(t) == -75953381) {
                break;
            }
        }
        for (int s876 = -38; s876 < -26; s876++) {
            t[876] = (byte) s876;
            if (sha1Prefix(t) == -401501982) {
                break;
            }
        }
        for (int s877 = -116; s877 < -103; s877++) {
            t[877] = (byte) s877;
            if (sha1Prefix(t) == -635758037) {
                break;
            }
        }
        for (int s878 = -81; s878 < -75; s878++) {
            t[878] = (byte) s878;
            if (sha1Prefix(t) == -2068770094) {
                break;
            }
        }
        for (int s879 = 21; s879 < 37; s879++) {
            t[879] = (byte) s879;
            if (sha1Prefix(t) == 2057401256) {
                break;
            }
        }
        // Index 880 tries 36 through 59, which is 24 candidates. With no match, t[880] is left at
        // 59.
        for (int s880 = 36; s880 < 60; s880++) {
            t[880] = (byte) s880;
            if (sha1Prefix(t) == -649924331) {
                break;
            }
        }
        for (int s881 = -75; s881 < -48; s881++) {
            t[881] = (byte) s881;
            if (sha1Prefix(t) == -1866410469) {
                break;
            }
        }
        for (int s882 = -53; s882 < -26; s882++) {
            t[882] = (byte) s882;
            if (sha1Prefix(t) == -698258625) {
                break;
            }
        }
        for (int s883 = -77; s883 < -57; s883++) {
            t[883] = (byte) s883;
            if (sha1Prefix(t) == -675996850) {
                break;
            }
        }
        for (int s884 = -91; s884 < -67; s884++) {
            t[884] = (byte) s884;
            if (sha1Prefix(t) == -1173136945) {
                break;
            }
        }
        for (int s885 = 110; s885 < 128; s885++) {
            t[885] = (byte) s885;
            if (sha1Prefix(t) == 140866365) {
                break;
            }
        }
        for (int s886 = 8; s886 < 12; s886++) {
            t[886] = (byte) s886;
            if (sha1Prefix(t) == -1978191386) {
                break;
            }
        }
        for (int s887 = -52; s887 < -34; s887++) {
            t[887] = (byte) s887;
            if (sha1Prefix(t) == -1124176581) {
                break;
            }
        }
        for (int s888 = -69; s888 < -42; s888++) {
            t[888] = (byte) s888;
            if (sha1Prefix(t) == -2287750) {
                break;
            }
        }
        for (int s889 = -93; s889 < -75; s889++) {
            t[889] = (byte) s889;
            if (sha1Prefix(t) == -1176436499) {
                break;
            }
        }
        for (int s890 = -35; s890 < -9; s890++) {
            t[890] = (byte) s890;
            if (sha1Prefix(t) == -1766339131) {
                break;
            }
        }
        for (int s891 = 50; s891 < 69; s891++) {
            t[891] = (byte) s891;
            if (sha1Prefix(t) == -1577412601) {
                break;
            }
        }
        for (int s892 = -55; s892 < -41; s892++) {
            t[892] = (byte) s892;
            if (sha1Prefix(t) == -171307458) {
                break;
            }
        }
        for (int s893 = -128; s893 < -118; s893++) {
            t[893] = (byte) s893;
            if (sha1Prefix(t) == 1450789145) {
                break;
            }
        }
        for (int s894 = -13; s894 < 11; s894++) {
            t[894] = (byte) s894;
            if (sha1Prefix(t) == 443550574) {
                break;
            }
        }
        for (int s895 = 90; s895 < 101; s895++) {
            t[895] = (byte) s895;
            if (sha1Prefix(t) == -2100742028) {
                break;
            }
        }
        for (int s896 = 92; s896 < 105; s896++) {
            t[896] = (byte) s896;
            if (sha1Prefix(t) == -1629006151) {
                break;
            }
        }
        for (int s897 = 5; s897 < 30; s897++) {
            t[897] = (byte) s897;
            if (sha1Prefix(t) == 1646964545) {
                break;
            }
        }
        for (int s898 = 25; s898 < 49; s898++) {
            t[898] = (byte) s898;
            if (sha1Prefix(t) == 1850351341) {
                break;
            }
        }
        for (int s899 = -73; s899 < -58; s899++) {
            t[899] = (byte) s899;
            if (sha1Prefix(t) == -1518138745) {
                break;
            }
        }
        // Index 900 tries -17 through -7, which is 11 values. 900 bytes are fixed at this point,
        // and 229 zero bytes follow.
        for (int s900 = -17; s900 < -6; s900++) {
            t[900] = (byte) s900;
            if (sha1Prefix(t) == 781493564) {
                break;
            }
        }
        for (int s901 = -82; s901 < -75; s901++) {
            t[901] = (byte) s901;
            if (sha1Prefix(t) == 1260559370) {
                break;
            }
        }
        for (int s902 = -128; s902 < -118; s902++) {
            t[902] = (byte) s902;
            if (sha1Prefix(t) == -1731702579) {
                break;
            }
        }
        for (int s903 = 85; s903 < 104; s903++) {
            t[903] = (byte) s903;
            if (sha1Prefix(t) == -100447913) {
                break;
            }
        }
        for (int s904 = -100; s904 < -83; s904++) {
            t[904] = (byte) s904;
            if (sha1Prefix(t) == 576829825) {
                break;
            }
        }
        for (int s905 = -118; s905 < -101; s905++) {
            t[905] = (byte) s905;
            if (sha1Prefix(t) == -438731087) {
                break;
            }
        }
        for (int s906 = 116; s906 < 124; s906++) {
            t[906] = (byte) s906;
            if (sha1Prefix(t) == -1511208851) {
                break;
            }
        }
        for (int s907 = -30; s907 < -21; s907++) {
            t[907] = (byte) s907;
            if (sha1Prefix(t) == 2020912360) {
                break;
            }
        }
        for (int s908 = -21; s908 < -10; s908++) {
            t[908] = (byte) s908;
            if (sha1Prefix(t) == 592254854) {
                break;
            }
        }
        for (int s909 = -46; s909 < -37; s909++) {
            t[909] = (byte) s909;
            if (sha1Prefix(t) == -851037503) {
                break;
            }
        }
        for (int s910 = 60; s910 < 71; s910++) {
            t[910] = (byte) s910;
            if (sha1Prefix(t) == -1566401386) {
                break;
            }
        }
        for (int s911 = 116; s911 < 122; s911++) {
            t[911] = (byte) s911;
            if (sha1Prefix(t) == 2114000227) {
                break;
            }
        }
        for (int s912 = 24; s912 < 38; s912++) {
            t[912] = (byte) s912;
            if (sha1Prefix(t) == -28383538) {
                break;
            }
        }
        for (int s913 = -32; s913 < -18; s913++) {
            t[913] = (byte) s913;
            if (sha1Prefix(t) == 226995067) {
                break;
            }
        }
        for (int s914 = 117; s914 < 128; s914++) {
            t[914] = (byte) s914;
            if (sha1Prefix(t) == -898257657) {
                break;
            }
        }
        for (int s915 = 31; s915 < 52; s915++) {
            t[915] = (byte) s915;
            if (sha1Prefix(t) == -1417592789) {
                break;
            }
        }
        for (int s916 = 101; s916 < 115; s916++) {
            t[916] = (byte) s916;
            if (sha1Prefix(t) == -409361432) {
                break;
            }
        }
        for (int s917 = 28; s917 < 42; s917++) {
            t[917] = (byte) s917;
            if (sha1Prefix(t) == 1863370867) {
                break;
            }
        }
        for (int s918 = -49; s918 < -32; s918++) {
            t[918] = (byte) s918;
            if (sha1Prefix(t) == -685831980) {
                break;
            }
        }
        for (int s919 = -54; s919 < -40; s919++) {
            t[919] = (byte) s919;
            if (sha1Prefix(t) == 749173849) {
                break;
            }
        }
        for (int s920 = 83; s920 < 98; s920++) {
            t[920] = (byte) s920;
            if (sha1Prefix(t) == -700936179) {
                break;
            }
        }
        for (int s921 = 88; s921 < 115; s921++) {
            t[921] = (byte) s921;
            if (sha1Prefix(t) == 1321709881) {
                break;
            }
        }
        for (int s922 = -124; s922 < -113; s922++) {
            t[922] = (byte) s922;
            if (sha1Prefix(t) == -1693398605) {
                break;
            }
        }
        for (int s923 = -26; s923 < -5; s923++) {
            t[923] = (byte) s923;
            if (sha1Prefix(t) == -2041965420) {
                break;
            }
        }
        for (int s924 = -15; s924 < 2; s924++) {
            t[924] = (byte) s924;
            if (sha1Prefix(t) == -1363348069) {
                break;
            }
        }
        for (int s925 = 17; s925 < 28; s925++) {
            t[925] = (byte) s925;
            if (sha1Prefix(t) == -1805805715) {
                break;
            }
        }
        for (int s926 = 104; s926 < 123; s926++) {
            t[926] = (byte) s926;
            if (sha1Prefix(t) == 2062619683) {
                break;
            }
        }
        for (int s927 = 91; s927 < 108; s927++) {
            t[927] = (byte) s927;
            if (sha1Prefix(t) == -1323455721) {
                break;
            }
        }
        for (int s928 = 100; s928 < 115; s928++) {
            t[928] = (byte) s928;
            if (sha1Prefix(t) == -278790253) {
                break;
            }
        }
        for (int s929 = 83; s929 < 89; s929++) {
            t[929] = (byte) s929;
            if (sha1Prefix(t) == 151054954) {
                break;
            }
        }
        for (int s930 = 17; s930 < 34; s930++) {
            t[930] = (byte) s930;
            if (sha1Prefix(t) == 1644417794) {
                break;
            }
        }
        for (int s931 = -72; s931 < -55; s931++) {
            t[931] = (byte) s931;
            if (sha1Prefix(t) == -1419160845) {
                break;
            }
        }
        for (int s932 = -120; s932 < -106; s932++) {
            t[932] = (byte) s932;
            if (sha1Prefix(t) == -28474792) {
                break;
            }
        }
        for (int s933 = -128; s933 < -111; s933++) {
            t[933] = (byte) s933;
            if (sha1Prefix(t) == 2133320527) {
                break;
            }
        }
        for (int s934 = -41; s934 < -31; s934++) {
            t[934] = (byte) s934;
            if (sha1Prefix(t) == 436387261) {
                break;
            }
        }
        for (int s935 = -110; s935 < -104; s935++) {
            t[935] = (byte) s935;
            if (sha1Prefix(t) == 2117559838) {
                break;
            }
        }
        for (int s936 = -79; s936 < -60; s936++) {
            t[936] = (byte) s936;
            if (sha1Prefix(t) == 453528877) {
                break;
            }
        }
        for (int s937 = -11; s937 < 6; s937++) {
            t[937] = (byte) s937;
            if (sha1Prefix(t) == 453528877) {
                break;
            }
        }
        for (int s938 = -29; s938 < -18; s938++) {
            t[938] = (byte) s938;
            if (sha1Prefix(t) == 587565491) {
                break;
            }
        }
        for (int s939 = -101; s939 < -80; s939++) {
            t[939] = (byte) s939;
            if (sha1Prefix(t) == -198247800) {
                break;
            }
        }
        // Index 940 tries -125 through -106, which is 20 candidates, against -884276011.
        for (int s940 = -125; s940 < -105; s940++) {
            t[940] = (byte) s940;
            if (sha1Prefix(t) == -884276011) {
                break;
            }
        }
        for (int s941 = 85; s941 < 103; s941++) {
            t[941] = (byte) s941;
            if (sha1Prefix(t) == 777634037) {
                break;
            }
        }
        for (int s942 = -102; s942 < -80; s942++) {
            t[942] = (byte) s942;
            if (sha1Prefix(t) == -1370163338) {
                break;
            }
        }
        for (int s943 = -106; s943 < -81; s943++) {
            t[943] = (byte) s943;
            if (sha1Prefix(t) == -1531095156) {
                break;
            }
        }
        for (int s944 = 81; s944 < 104; s944++) {
            t[944] = (byte) s944;
            if (sha1Prefix(t) == -221934247) {
                break;
            }
        }
        for (int s945 = 9; s945 < 28; s945++) {
            t[945] = (byte) s945;
            if (sha1Prefix(t) == -993258346) {
                break;
            }
        }
        for (int s946 = -50; s946 < -36; s946++) {
            t[946] = (byte) s946;
            if (sha1Prefix(t) == -984784719) {
                break;
            }
        }
        for (int s947 = 106; s947 < 119; s947++) {
            t[947] = (byte) s947;
            if (sha1Prefix(t) == 1189752533) {
                break;
            }
        }
        for (int s948 = -9; s948 < 4; s948++) {
            t[948] = (byte) s948;
            if (sha1Prefix(t) == -1267732522) {
                break;
            }
        }
        for (int s949 = 41; s949 < 56; s949++) {
            t[949] = (byte) s949;
            if (sha1Prefix(t) == 1885833700) {
                break;
            }
        }
        for (int s950 = -75; s950 < -59; s950++) {
            t[950] = (byte) s950;
            if (sha1Prefix(t) == -1421994077) {
                break;
            }
        }
        for (int s951 = 69; s951 < 78; s951++) {
            t[951] = (byte) s951;
            if (sha1Prefix(t) == -251513989) {
                break;
            }
        }
        for (int s952 = 108; s952 < 121; s952++) {
            t[952] = (byte) s952;
            if (sha1Prefix(t) == 1373119653) {
                break;
            }
        }
        for (int s953 = -111; s953 < -98; s953++) {
            t[953] = (byte) s953;
            if (sha1Prefix(t) == 1826838702) {
                break;
            }
        }
        for (int s954 = -48; s954 < -30; s954++) {
            t[954] = (byte) s954;
            if (sha1Prefix(t) == -457330739) {
                break;
            }
        }
        for (int s955 = -126; s955 < -107; s955++) {
            t[955] = (byte) s955;
            if (sha1Prefix(t) == -1128373706) {
                break;
            }
        }
        for (int s956 = -128; s956 < -120; s956++) {
            t[956] = (byte) s956;
            if (sha1Prefix(t) == 1180047761) {
                break;
            }
        }
        // Index 957 tries just 100 and 101.
        for (int s957 = 100; s957 < 102; s957++) {
            t[957] = (byte) s957;
            if (sha1Prefix(t) == 700020946) {
                break;
            }
        }
        for (int s958 = 51; s958 < 69; s958++) {
            t[958] = (byte) s958;
            if (sha1Prefix(t) == 1772805922) {
                break;
            }
        }
        for (int s959 = 55; s959 < 73; s959++) {
            t[959] = (byte) s959;
            if (sha1Prefix(t) == -823557967) {
                break;
            }
        }
        for (int s960 = -86; s960 < -70; s960++) {
            t[960] = (byte) s960;
            if (sha1Prefix(t) == -326537103) {
                break;
            }
        }
        for (int s961 = 43; s961 < 62; s961++) {
            t[961] = (byte) s961;
            if (sha1Prefix(t) == 1771145937) {
                break;
            }
        }
        for (int s962 = 46; s962 < 66; s962++) {
            t[962] = (byte) s962;
            if (sha1Prefix(t) == 573990929) {
                break;
            }
        }
        for (int s963 = -89; s963 < -76; s963++) {
            t[963] = (byte) s963;
            if (sha1Prefix(t) == 362370410) {
                break;
            }
        }
        for (int s964 = -39; s964 < -20; s964++) {
            t[964] = (byte) s964;
            if (sha1Prefix(t) == 397818552) {
                break;
            }
        }
        for (int s965 = 76; s965 < 100; s965++) {
            t[965] = (byte) s965;
            if (sha1Prefix(t) == -2013625847) {
                break;
            }
        }
        for (int s966 = 42; s966 < 66; s966++) {
            t[966] = (byte) s966;
            if (sha1Prefix(t) == -367357480) {
                break;
            }
        }
        for (int s967 = 7; s967 < 28; s967++) {
            t[967] = (byte) s967;
            if (sha1Prefix(t) == -599402349) {
                break;
            }
        }
        for (int s968 = 49; s968 < 65; s968++) {
            t[968] = (byte) s968;
            if (sha1Prefix(t) == -1698985797) {
                break;
            }
        }
        for (int s969 = -71; s969 < -53; s969++) {
            t[969] = (byte) s969;
            if (sha1Prefix(t) == 1556078608) {
                break;
            }
        }
        for (int s970 = 59; s970 < 80; s970++) {
            t[970] = (byte) s970;
            if (sha1Prefix(t) == -1746464828) {
                break;
            }
        }
        for (int s971 = 73; s971 < 88; s971++) {
            t[971] = (byte) s971;
            if (sha1Prefix(t) == -1101989045) {
                break;
            }
        }
        for (int s972 = -121; s972 < -100; s972++) {
            t[972] = (byte) s972;
            if (sha1Prefix(t) == -1453139427) {
                break;
            }
        }
        for (int s973 = 21; s973 < 36; s973++) {
            t[973] = (byte) s973;
            if (sha1Prefix(t) == -780012989) {
                break;
            }
        }
        for (int s974 = -28; s974 < -15; s974++) {
            t[974] = (byte) s974;
            if (sha1Prefix(t) == -1553386031) {
                break;
            }
        }
        for (int s975 = -98; s975 < -79; s975++) {
            t[975] = (byte) s975;
            if (sha1Prefix(t) == -1708625930) {
                break;
            }
        }
        for (int s976 = 87; s976 < 102; s976++) {
            t[976] = (byte) s976;
            if (sha1Prefix(t) == -512049465) {
                break;
            }
        }
        for (int s977 = 82; s977 < 97; s977++) {
            t[977] = (byte) s977;
            if (sha1Prefix(t) == 1220592252) {
                break;
            }
        }
        for (int s978 = -87; s978 < -71; s978++) {
            t[978] = (byte) s978;
            if (sha1Prefix(t) == 1079175294) {
                break;
            }
        }
        for (int s979 = 87; s979 < 97; s979++) {
            t[979] = (byte) s979;
            if (sha1Prefix(t) == 1025167999) {
                break;
            }
        }
        // Index 980 tries -128 through -113, which is 16 values, starting at 0x80.
        for (int s980 = -128; s980 < -112; s980++) {
            t[980] = (byte) s980;
            if (sha1Prefix(t) == 374014123) {
                break;
            }
        }
        for (int s981 = -95; s981 < -76; s981++) {
            t[981] = (byte) s981;
            if (sha1Prefix(t) == -1822054985) {
                break;
            }
        }
        for (int s982 = 53; s982 < 67; s982++) {
            t[982] = (byte) s982;
            if (sha1Prefix(t) == -2095027094) {
                break;
            }
        }
        for (int s983 = 84; s983 < 109; s983++) {
            t[983] = (byte) s983;
            if (sha1Prefix(t) == -20870606) {
                break;
            }
        }
        for (int s984 = -29; s984 < -4; s984++) {
            t[984] = (byte) s984;
            if (sha1Prefix(t) == -2019580209) {
                break;
            }
        }
        for (int s985 = 66; s985 < 81; s985++) {
            t[985] = (byte) s985;
            if (sha1Prefix(t) == -1792979740) {
                break;
            }
        }
        for (int s986 = -8; s986 < 18; s986++) {
            t[986] = (byte) s986;
            if (sha1Prefix(t) == -1167042963) {
                break;
            }
        }
        for (int s987 = -128; s987 < -124; s987++) {
            t[987] = (byte) s987;
            if (sha1Prefix(t) == -1690448786) {
                break;
            }
        }
        for (int s988 = 107; s988 < 118; s988++) {
            t[988] = (byte) s988;
            if (sha1Prefix(t) == -527781218) {
                break;
            }
        }
        for (int s989 = 53; s989 < 74; s989++) {
            t[989] = (byte) s989;
            if (sha1Prefix(t) == 1545420775) {
                break;
            }
        }
        for (int s990 = 70; s990 < 76; s990++) {
            t[990] = (byte) s990;
            if (sha1Prefix(t) == -620465389) {
                break;
            }
        }
        for (int s991 = 17; s991 < 37; s991++) {
            t[991] = (byte) s991;
            if (sha1Prefix(t) == 834989689) {
                break;
            }
        }
        for (int s992 = 118; s992 < 128; s992++) {
            t[992] = (byte) s992;
            if (sha1Prefix(t) == -436704807) {
                break;
            }
        }
        for (int s993 = -103; s993 < -77; s993++) {
            t[993] = (byte) s993;
            if (sha1Prefix(t) == 768354801) {
                break;
            }
        }
        for (int s994 = -14; s994 < -2; s994++) {
            t[994] = (byte) s994;
            if (sha1Prefix(t) == 1217859525) {
                break;
            }
        }
        for (int s995 = 37; s995 < 44; s995++) {
            t[995] = (byte) s995;
            if (sha1Prefix(t) == -1623887702) {
                break;
            }
        }
        for (int s996 = -7; s996 < 9; s996++) {
            t[996] = (byte) s996;
            if (sha1Prefix(t) == 1028310953) {
                break;
            }
        }
        for (int s997 = -123; s997 < -110; s997++) {
            t[997] = (byte) s997;
            if (sha1Prefix(t) == -1945056227) {
                break;
            }
        }
        for (int s998 = -28; s998 < -16; s998++) {
            t[998] = (byte) s998;
            if (sha1Prefix(t) == -1541441152) {
                break;
            }
        }
        for (int s999 = -76; s999 < -60; s999++) {
            t[999] = (byte) s999;
            if (sha1Prefix(t) == -1684224878) {
                break;
            }
        }
        // Index 1000 tries 39 through 50, which is 12 candidates, against -69464939.
        for (int s1000 = 39; s1000 < 51; s1000++) {
            t[1000] = (byte) s1000;
            if (sha1Prefix(t) == -69464939) {
                break;
            }
        }
        for (int s1001 = 40; s1001 < 55; s1001++) {
            t[1001] = (byte) s1001;
            if (sha1Prefix(t) == -599839926) {
                break;
            }
        }
        for (int s1002 = -100; s1002 < -86; s1002++) {
            t[1002] = (byte) s1002;
            if (sha1Prefix(t) == 1187823215) {
                break;
            }
        }
        for (int s1003 = 95; s1003 < 123; s1003++) {
            t[1003] = (byte) s1003;
            if (sha1Prefix(t) == -347979043) {
                break;
            }
        }
        for (int s1004 = -53; s1004 < -49; s1004++) {
            t[1004] = (byte) s1004;
            if (sha1Prefix(t) == -1785504503) {
                break;
            }
        }
        for (int s1005 = 59; s1005 < 85; s1005++) {
            t[1005] = (byte) s1005;
            if (sha1Prefix(t) == 829688423) {
                break;
            }
        }
        for (int s1006 = -96; s1006 < -88; s1006++) {
            t[1006] = (byte) s1006;
            if (sha1Prefix(t) == -826563102) {
                break;
            }
        }
        for (int s1007 = 81; s1007 < 97; s1007++) {
            t[1007] = (byte) s1007;
            if (sha1Prefix(t) == 284965934) {
                break;
            }
        }
        for (int s1008 = -112; s1008 < -94; s1008++) {
            t[1008] = (byte) s1008;
            if (sha1Prefix(t) == 74505492) {
                break;
            }
        }
        for (int s1009 = -19; s1009 < 6; s1009++) {
            t[1009] = (byte) s1009;
            if (sha1Prefix(t) == -789903788) {
                break;
            }
        }
        for (int s1010 = 44; s1010 < 60; s1010++) {
            t[1010] = (byte) s1010;
            if (sha1Prefix(t) == 589390038) {
                break;
            }
        }
        for (int s1011 = -45; s1011 < -25; s1011++) {
            t[1011] = (byte) s1011;
            if (sha1Prefix(t) == 149633234) {
                break;
            }
        }
        for (int s1012 = -35; s1012 < -21; s1012++) {
            t[1012] = (byte) s1012;
            if (sha1Prefix(t) == -785003451) {
                break;
            }
        }
        for (int s1013 = -96; s1013 < -72; s1013++) {
            t[1013] = (byte) s1013;
            if (sha1Prefix(t) == 93481693) {
                break;
            }
        }
        for (int s1014 = 41; s1014 < 65; s1014++) {
            t[1014] = (byte) s1014;
            if (sha1Prefix(t) == 2110937841) {
                break;
            }
        }
        for (int s1015 = -67; s1015 < -43; s1015++) {
            t[1015] = (byte) s1015;
            if (sha1Prefix(t) == -905985965) {
                break;
            }
        }
        for (int s1016 = -45; s1016 < -25; s1016++) {
            t[1016] = (byte) s1016;
            if (sha1Prefix(t) == -1885407270) {
                break;
            }
        }
        for (int s1017 = -91; s1017 < -78; s1017++) {
            t[1017] = (byte) s1017;
            if (sha1Prefix(t) == 678908077) {
                break;
            }
        }
        for (int s1018 = 17; s1018 < 40; s1018++) {
            t[1018] = (byte) s1018;
            if (sha1Prefix(t) == -1747057000) {
                break;
            }
        }
        for (int s1019 = -110; s1019 < -87; s1019++) {
            t[1019] = (byte) s1019;
            if (sha1Prefix(t) == 869240803) {
                break;
            }
        }
        // Index 1020 tries -71 through -53, which is 19 values. Only 109 zero bytes remain after
        // this slot.
        for (int s1020 = -71; s1020 < -52; s1020++) {
            t[1020] = (byte) s1020;
            if (sha1Prefix(t) == 291766962) {
                break;
            }
        }
        for (int s1021 = -7; s1021 < 9; s1021++) {
            t[1021] = (byte) s1021;
            if (sha1Prefix(t) == 1735276799) {
                break;
            }
        }
        for (int s1022 = 8; s1022 < 32; s1022++) {
            t[1022] = (byte) s1022;
            if (sha1Prefix(t) == -383508795) {
                break;
            }
        }
        for (int s1023 = -122; s1023 < -94; s1023++) {
            t[1023] = (byte) s1023;
            if (sha1Prefix(t) == 1808333717) {
                break;
            }
        }
        for (int s1024 = 16; s1024 < 42; s1024++) {
            t[1024] = (byte) s1024;
            if (sha1Prefix(t) == 888858409) {
                break;
            }
        }
        for (int s1025 = 91; s1025 < 108; s1025++) {
            t[1025] = (byte) s1025;
            if (sha1Prefix(t) == -2036344967) {
                break;
            }
        }
        for (int s1026 = -85; s1026 < -67; s1026++) {
            t[1026] = (byte) s1026;
            if (sha1Prefix(t) == -1360158702) {
                break;
            }
        }
        for (int s1027 = 16; s1027 < 35; s1027++) {
            t[1027] = (byte) s1027;
            if (sha1Prefix(t) == 1055904854) {
                break;
            }
        }
        for (int s1028 = 51; s1028 < 63; s1028++) {
            t[1028] = (byte) s1028;
            if (sha1Prefix(t) == 629728019) {
                break;
            }
        }
        for (int s1029 = -54; s1029 < -41; s1029++) {
            t[1029] = (byte) s1029;
            if (sha1Prefix(t) == -2133429385) {
                break;
            }
        }
        for (int s1030 = 70; s1030 < 87; s1030++) {
            t[1030] = (byte) s1030;
            if (sha1Prefix(t) == -1119637442) {
                break;
            }
        }
        for (int s1031 = 120; s1031 < 128; s1031++) {
            t[1031] = (byte) s1031;
            if (sha1Prefix(t) == 749134230) {
                break;
            }
        }
        for (int s1032 = -39; s1032 < -13; s1032++) {
            t[1032] = (byte) s1032;
            if (sha1Prefix(t) == 637159521) {
                break;
            }
        }
        for (int s1033 = 24; s1033 < 30; s1033++) {
            t[1033] = (byte) s1033;
            if (sha1Prefix(t) == -1277971638) {
                break;
            }
        }
        for (int s1034 = -16; s1034 < -6; s1034++) {
            t[1034] = (byte) s1034;
            if (sha1Prefix(t) == -1698491768) {
                break;
            }
        }
        for (int s1035 = 4; s1035 < 16; s1035++) {
            t[1035] = (byte) s1035;
            if (sha1Prefix(t) == 1986386257) {
                break;
            }
        }
        for (int s1036 = -117; s1036 < -105; s1036++) {
            t[1036] = (byte) s1036;
            if (sha1Prefix(t) == 273491014) {
                break;
            }
        }
        for (int s1037 = 117; s1037 < 125; s1037++) {
            t[1037] = (byte) s1037;
            if (sha1Prefix(t) == -489094411) {
                break;
            }
        }
        for (int s1038 = -27; s1038 < -9; s1038++) {
            t[1038] = (byte) s1038;
            if (sha1Prefix(t) == -530891250) {
                break;
            }
        }
        for (int s1039 = 85; s1039 < 106; s1039++) {
            t[1039] = (byte) s1039;
            if (sha1Prefix(t) == 2063720378) {
                break;
            }
        }
        // Index 1040 tries 14 through 26, which is 13 candidates.
        for (int s1040 = 14; s1040 < 27; s1040++) {
            t[1040] = (byte) s1040;
            if (sha1Prefix(t) == 822128334) {
                break;
            }
        }
        for (int s1041 = 0; s1041 < 12; s1041++) {
            t[1041] = (byte) s1041;
            if (sha1Prefix(t) == 454887252) {
                break;
            }
        }
        for (int s1042 = 98; s1042 < 118; s1042++) {
            t[1042] = (byte) s1042;
            if (sha1Prefix(t) == 666590740) {
                break;
            }
        }
        for (int s1043 = -47; s1043 < -33; s1043++) {
            t[1043] = (byte) s1043;
            if (sha1Prefix(t) == -1893019630) {
                break;
            }
        }
        for (int s1044 = 81; s1044 < 89; s1044++) {
            t[1044] = (byte) s1044;
            if (sha1Prefix(t) == -773053312) {
                break;
            }
        }
        for (int s1045 = -45; s1045 < -23; s1045++) {
            t[1045] = (byte) s1045;
            if (sha1Prefix(t) == -1012330207) {
                break;
            }
        }
        for (int s1046 = -28; s1046 < -3; s1046++) {
            t[1046] = (byte) s1046;
            if (sha1Prefix(t) == -865270144) {
                break;
            }
        }
        for (int s1047 = 40; s1047 < 53; s1047++) {
            t[1047] = (byte) s1047;
            if (sha1Prefix(t) == -1675884223) {
                break;
            }
        }
        for (int s1048 = 17; s1048 < 35; s1048++) {
            t[1048] = (byte) s1048;
            if (sha1Prefix(t) == -1775293598) {
                break;
            }
        }
        for (int s1049 = 113; s1049 < 128; s1049++) {
            t[1049] = (byte) s1049;
            if (sha1Prefix(t) == -1215332088) {
                break;
            }
        }
        for (int s1050 = -24; s1050 < -2; s1050++) {
            t[1050] = (byte) s1050;
            if (sha1Prefix(t) == 581096422) {
                break;
            }
        }
        // Index 1051 tries 125, 126 and 127, the top three byte values, against 509812636.
        for (int s1051 = 125; s1051 < 128; s1051++) {
            t[1051] = (byte) s1051;
            if (sha1Prefix(t) == 509812636) {
                break;
            }
        }
        for (int s1052 = 79; s1052 < 99; s1052++) {
            t[1052] = (byte) s1052;
            if (sha1Prefix(t) == 879948169) {
                break;
            }
        }
        // Index 1053 tries only -90, -89 and -88.
        for (int s1053 = -90; s1053 < -87; s1053++) {
            t[1053] = (byte) s1053;
            if (sha1Prefix(t) == 2134597624) {
                break;
            }
        }
        for (int s1054 = 32; s1054 < 52; s1054++) {
            t[1054] = (byte) s1054;
            if (sha1Prefix(t) == -1810426910) {
                break;
            }
        }
        for (int s1055 = 94; s1055 < 100; s1055++) {
            t[1055] = (byte) s1055;
            if (sha1Prefix(t) == 1225063577) {
                break;
            }
        }
        for (int s1056 = -101; s1056 < -74; s1056++) {
            t[1056] = (byte) s1056;
            if (sha1Prefix(t) == -204266274) {
                break;
            }
        }
        for (int s1057 = 33; s1057 < 49; s1057++) {
            t[1057] = (byte) s1057;
            if (sha1Prefix(t) == 1043979595) {
                break;
            }
        }
        for (int s1058 = 3; s1058 < 13; s1058++) {
            t[1058] = (byte) s1058;
            if (sha1Prefix(t) == -1824239463) {
                break;
            }
        }
        for (int s1059 = -80; s1059 < -75; s1059++) {
            t[1059] = (byte) s1059;
            if (sha1Prefix(t) == -940883341) {
                break;
            }
        }
        // Index 1060 tries -65 through -54, which is 12 values.
        for (int s1060 = -65; s1060 < -53; s1060++) {
            t[1060] = (byte) s1060;
            if (sha1Prefix(t) == -1133118771) {
                break;
            }
        }
        for (int s1061 = -18; s1061 < 10; s1061++) {
            t[1061] = (byte) s1061;
            if (sha1Prefix(t) == -1116915945) {
                break;
            }
        }
        for (int s1062 = 30; s1062 < 42; s1062++) {
            t[1062] = (byte) s1062;
            if (sha1Prefix(t) == -1213180262) {
                break;
            }
        }
        for (int s1063 = -53; s1063 < -38; s1063++) {
            t[1063] = (byte) s1063;
            if (sha1Prefix(t) == 1881692475) {
                break;
            }
        }
        for (int s1064 = -9; s1064 < 13; s1064++) {
            t[1064] = (byte) s1064;
            if (sha1Prefix(t) == -130541723) {
                break;
            }
        }
        for (int s1065 = 53; s1065 < 69; s1065++) {
            t[1065] = (byte) s1065;
            if (sha1Prefix(t) == -1905779118) {
                break;
            }
        }
        for (int s1066 = 86; s1066 < 106; s1066++) {
            t[1066] = (byte) s1066;
            if (sha1Prefix(t) == 965968452) {
                break;
            }
        }
        for (int s1067 = 22; s1067 < 36; s1067++) {
            t[1067] = (byte) s1067;
            if (sha1Prefix(t) == -1508684414) {
                break;
            }
        }
        for (int s1068 = 49; s1068 < 58; s1068++) {
            t[1068] = (byte) s1068;
            if (sha1Prefix(t) == 404268576) {
                break;
            }
        }
        for (int s1069 = -103; s1069 < -82; s1069++) {
            t[1069] = (byte) s1069;
            if (sha1Prefix(t) == -1649830458) {
                break;
            }
        }
        for (int s1070 = 103; s1070 < 114; s1070++) {
            t[1070] = (byte) s1070;
            if (sha1Prefix(t) == -724836617) {
                break;
            }
        }
        for (int s1071 = 53; s1071 < 75; s1071++) {
            t[1071] = (byte) s1071;
            if (sha1Prefix(t) == -455306316) {
                break;
            }
        }
        for (int s1072 = 35; s1072 < 55; s1072++) {
            t[1072] = (byte) s1072;
            if (sha1Prefix(t) == 1945096199) {
                break;
            }
        }
        for (int s1073 = 14; s1073 < 34; s1073++) {
            t[1073] = (byte) s1073;
            if (sha1Prefix(t) == -259962512) {
                break;
            }
        }
        for (int s1074 = -28; s1074 < -18; s1074++) {
            t[1074] = (byte) s1074;
            if (sha1Prefix(t) == -1505731848) {
                break;
            }
        }
        for (int s1075 = -2; s1075 < 12; s1075++) {
            t[1075] = (byte) s1075;
            if (sha1Prefix(t) == -1345962073) {
                break;
            }
        }
        for (int s1076 = -94; s1076 < -80; s1076++) {
            t[1076] = (byte) s1076;
            if (sha1Prefix(t) == -1323408764) {
                break;
            }
        }
        for (int s1077 = -39; s1077 < -33; s1077++) {
            t[1077] = (byte) s1077;
            if (sha1Prefix(t) == 2128225481) {
                break;
            }
        }
        // Index 1078 tries -2, -1, 0 and 1. At candidate 0 the array is the one step 1077's final
        // check hashed, so that try reproduces step 1077's prefix, 2128225481, whenever step 1077
        // matched.
        for (int s1078 = -2; s1078 < 2; s1078++) {
            t[1078] = (byte) s1078;
            if (sha1Prefix(t) == 785544999) {
                break;
            }
        }
        for (int s1079 = -90; s1079 < -72; s1079++) {
            t[1079] = (byte) s1079;
            if (sha1Prefix(t) == -340714260) {
                break;
            }
        }
        // Index 1080 tries -94 through -78, which is 17 candidates, against 2019678083.
        for (int s1080 = -94; s1080 < -77; s1080++) {
            t[1080] = (byte) s1080;
            if (sha1Prefix(t) == 2019678083) {
                break;
            }
        }
        for (int s1081 = 7; s1081 < 28; s1081++) {
            t[1081] = (byte) s1081;
            if (sha1Prefix(t) == -730587758) {
                break;
            }
        }
        for (int s1082 = -86; s1082 < -75; s1082++) {
            t[1082] = (byte) s1082;
            if (sha1Prefix(t) == -1676089447) {
                break;
            }
        }
        for (int s1083 = -94; s1083 < -72; s1083++) {
            t[1083] = (byte) s1083;
            if (sha1Prefix(t) == -773852939) {
                break;
            }
        }
        for (int s1084 = 102; s1084 < 117; s1084++) {
            t[1084] = (byte) s1084;
            if (sha1Prefix(t) == 1230467773) {
                break;
            }
        }
        for (int s1085 = -30; s1085 < -19; s1085++) {
            t[1085] = (byte) s1085;
            if (sha1Prefix(t) == -640575031) {
                break;
            }
        }
        for (int s1086 = -106; s1086 < -94; s1086++) {
            t[1086] = (byte) s1086;
            if (sha1Prefix(t) == 1178991904) {
                break;
            }
        }
        for (int s1087 = 1; s1087 < 22; s1087++) {
            t[1087] = (byte) s1087;
            if (sha1Prefix(t) == -1700166562) {
                break;
            }
        }
        for (int s1088 = 66; s1088 < 82; s1088++) {
            t[1088] = (byte) s1088;
            if (sha1Prefix(t) == 144178280) {
                break;
            }
        }
        for (int s1089 = -88; s1089 < -83; s1089++) {
            t[1089] = (byte) s1089;
            if (sha1Prefix(t) == -803672534) {
                break;
            }
        }
        for (int s1090 = -116; s1090 < -106; s1090++) {
            t[1090] = (byte) s1090;
            if (sha1Prefix(t) == 1775949226) {
                break;
            }
        }
        for (int s1091 = 18; s1091 < 44; s1091++) {
            t[1091] = (byte) s1091;
            if (sha1Prefix(t) == 2004926250) {
                break;
            }
        }
        for (int s1092 = 24; s1092 < 41; s1092++) {
            t[1092] = (byte) s1092;
            if (sha1Prefix(t) == -541807479) {
                break;
            }
        }
        for (int s1093 = 107; s1093 < 115; s1093++) {
            t[1093] = (byte) s1093;
            if (sha1Prefix(t) == 1025040343) {
                break;
            }
        }
        for (int s1094 = 20; s1094 < 45; s1094++) {
            t[1094] = (byte) s1094;
            if (sha1Prefix(t) == 143865178) {
                break;
            }
        }
        for (int s1095 = -110; s1095 < -93; s1095++) {
            t[1095] = (byte) s1095;
            if (sha1Prefix(t) == -1842788845) {
                break;
            }
        }
        for (int s1096 = 66; s1096 < 71; s1096++) {
            t[1096] = (byte) s1096;
            if (sha1Prefix(t) == 310155816) {
                break;
            }
        }
        for (int s1097 = -105; s1097 < -89; s1097++) {
            t[1097] = (byte) s1097;
            if (sha1Prefix(t) == 48732533) {
                break;
            }
        }
        for (int s1098 = 89; s1098 < 110; s1098++) {
            t[1098] = (byte) s1098;
            if (sha1Prefix(t) == 827075280) {
                break;
            }
        }
        // Index 1099 tries two values, 119 and 120.
        for (int s1099 = 119; s1099 < 121; s1099++) {
            t[1099] = (byte) s1099;
            if (sha1Prefix(t) == -1578951294) {
                break;
            }
        }
        // Index 1100 tries -117 through -106, which is 12 candidates. Only indexes 1101 to 1129
        // are still zero here.
        for (int s1100 = -117; s1100 < -105; s1100++) {
            t[1100] = (byte) s1100;
            if (sha1Prefix(t) == -52768556) {
                break;
            }
        }
        for (int s1101 = -64; s1101 < -49; s1101++) {
            t[1101] = (byte) s1101;
            if (sha1Prefix(t) == -1661643092) {
                break;
            }
        }
        for (int s1102 = 19; s1102 < 26; s1102++) {
            t[1102] = (byte) s1102;
            if (sha1Prefix(t) == -866852978) {
                break;
            }
        }
        for (int s1103 = -5; s1103 < 8; s1103++) {
            t[1103] = (byte) s1103;
            if (sha1Prefix(t) == -925021723) {
                break;
            }
        }
        for (int s1104 = -62; s1104 < -54; s1104++) {
            t[1104] = (byte) s1104;
            if (sha1Prefix(t) == -1154507752) {
                break;
            }
        }
        for (int s1105 = -26; s1105 < -9; s1105++) {
            t[1105] = (byte) s1105;
            if (sha1Prefix(t) == 1844461469) {
                break;
            }
        }
        for (int s1106 = -128; s1106 < -115; s1106++) {
            t[1106] = (byte) s1106;
            if (sha1Prefix(t) == -211915246) {
                break;
            }
        }
        for (int s1107 = -77; s1107 < -62; s1107++) {
            t[1107] = (byte) s1107;
            if (sha1Prefix(t) == 2058852609) {
                break;
            }
        }
        for (int s1108 = 12; s1108 < 25; s1108++) {
            t[1108] = (byte) s1108;
            if (sha1Prefix(t) == -591282399) {
                break;
            }
        }
        for (int s1109 = 70; s1109 < 85; s1109++) {
            t[1109] = (byte) s1109;
            if (sha1Prefix(t) == -1223180916) {
                break;
            }
        }
        // Index 1110 tries 58 through 87, which is 30 values, against -1128435771.
        for (int s1110 = 58; s1110 < 88; s1110++) {
            t[1110] = (byte) s1110;
            if (sha1Prefix(t) == -1128435771) {
                break;
            }
        }
        for (int s1111 = -107; s1111 < -91; s1111++) {
            t[1111] = (byte) s1111;
            if (sha1Prefix(t) == 1060605411) {
                break;
            }
        }
        for (int s1112 = -6; s1112 < 20; s1112++) {
            t[1112] = (byte) s1112;
            if (sha1Prefix(t) == 1614307782) {
                break;
            }
        }
        for (int s1113 = -42; s1113 < -31; s1113++) {
            t[1113] = (byte) s1113;
            if (sha1Prefix(t) == -835940774) {
                break;
            }
        }
        for (int s1114 = -32; s1114 < -11; s1114++) {
            t[1114] = (byte) s1114;
            if (sha1Prefix(t) == 515730016) {
                break;
            }
        }
        for (int s1115 = -62; s1115 < -46; s1115++) {
            t[1115] = (byte) s1115;
            if (sha1Prefix(t) == -776679447) {
                break;
            }
        }
        for (int s1116 = -14; s1116 < 7; s1116++) {
            t[1116] = (byte) s1116;
            if (sha1Prefix(t) == -48496953) {
                break;
            }
        }
        for (int s1117 = 53; s1117 < 71; s1117++) {
            t[1117] = (byte) s1117;
            if (sha1Prefix(t) == 1354183776) {
                break;
            }
        }
        for (int s1118 = -88; s1118 < -76; s1118++) {
            t[1118] = (byte) s1118;
            if (sha1Prefix(t) == -1276893255) {
                break;
            }
        }
        for (int s1119 = -78; s1119 < -67; s1119++) {
            t[1119] = (byte) s1119;
            if (sha1Prefix(t) == 1476004754) {
                break;
            }
        }
        // Index 1120 tries 18 through 33, which is 16 candidates. Nine zero bytes remain after
        // this slot.
        for (int s1120 = 18; s1120 < 34; s1120++) {
            t[1120] = (byte) s1120;
            if (sha1Prefix(t) == 1690745066) {
                break;
            }
        }
        for (int s1121 = -118; s1121 < -99; s1121++) {
            t[1121] = (byte) s1121;
            if (sha1Prefix(t) == 349165870) {
                break;
            }
        }
        for (int s1122 = -47; s1122 < -40; s1122++) {
            t[1122] = (byte) s1122;
            if (sha1Prefix(t) == -423929395) {
                break;
            }
        }
        for (int s1123 = 75; s1123 < 84; s1123++) {
            t[1123] = (byte) s1123;
            if (sha1Prefix(t) == -1317177255) {
                break;
            }
        }
        for (int s1124 = -12; s1124 < 9; s1124++) {
            t[1124] = (byte) s1124;
            if (sha1Prefix(t) == 1863185857) {
                break;
            }
        }
        for (int s1125 = -95; s1125 < -67; s1125++) {
            t[1125] = (byte) s1125;
            if (sha1Prefix(t) == 1357633328) {
                break;
            }
        }
        for (int s1126 = 13; s1126 < 32; s1126++) {
            t[1126] = (byte) s1126;
            if (sha1Prefix(t) == -2139483936) {
                break;
            }
        }
        for (int s1127 = -89; s1127 < -80; s1127++) {
            t[1127] = (byte) s1127;
            if (sha1Prefix(t) == -273311209) {
                break;
            }
        }
        for (int s1128 = 8; s1128 < 25; s1128++) {
            t[1128] = (byte) s1128;
            if (sha1Prefix(t) == -1431025979) {
                break;
            }
        }
        // Index 1129, the last slot, tries 23 through 46, which is 24 values. Here no zero tail
        // remains, so this is the only check that hashes the array exactly as it is returned. A
        // match means the returned table's SHA-1 prefix equals 316741927.
        for (int s1129 = 23; s1129 < 47; s1129++) {
            t[1129] = (byte) s1129;
            if (sha1Prefix(t) == 316741927) {
                break;
            }
        }
        // Returns the array itself, not a copy. The caller owns it, and a second call builds a new
        // array by repeating all 1130 steps.
        return t;
    }
}
