package c.e0.k;

import okhttp3.internal.Util;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the suffix list and the exception list as sorted, newline-terminated byte arrays, which
 * binarySearch walks in place.
 */
public final class PublicSuffixDatabase {
   public static final byte[] WILDCARD_LABEL = new byte[]{'*'};
   public static final String[] EMPTY_RULE = new String[0];
   public static final String[] PREVAILING_RULE = new String[]{"*"};
   /**
    * A shared instance. A new one can also be created and read on its own, as the test does.
    */
   public static final PublicSuffixDatabase instance = new PublicSuffixDatabase();
   public byte[] publicSuffixListBytes;
   public byte[] publicSuffixExceptionListBytes;
   public final AtomicBoolean listRead = new AtomicBoolean(false);
   /**
    * Count 1: one countDown in readTheList releases every waiter. The count stays at 1 if
    * readTheList returns early or throws.
    */
   public final CountDownLatch readCompleteLatch = new CountDownLatch(1);

   // Reads the suffix list and the exception list from the bundled gzip resource
   public final void readTheList() throws IOException {
      // Without the resource the method returns early: neither array is set and the latch is not
      // counted down.
      InputStream resource = PublicSuffixDatabase.class.getResourceAsStream("publicsuffixes.gz");
      if(resource == null) {
         return;
      }

      byte[] publicSuffixListBytes;
      byte[] exceptionListBytes;
      GzipSource gzipSource = new GzipSource(Okio.source(resource));
      BufferedSource in = Okio.buffer(gzipSource);
      try {
         // Layout: an int length and that many suffix-list bytes, then an int length and that many
         // exception-list bytes.
         int totalBytes = in.readInt();
         // A negative length read from a corrupt file makes this allocation throw
         // NegativeArraySizeException.
         publicSuffixListBytes = new byte[totalBytes];
         // readFully throws EOFException if the stream ends before the array is full.
         in.readFully(publicSuffixListBytes);
         totalBytes = in.readInt();
         exceptionListBytes = new byte[totalBytes];
         in.readFully(exceptionListBytes);
      } finally {
         // Runs whether or not a read throws, so the stream is closed on a truncated file too.
         Util.closeQuietly(in);
      }

      // Both arrays are assigned under one lock, so a reader holding the same lock sees them as a
      // pair.
      synchronized(this) {
         this.publicSuffixListBytes = publicSuffixListBytes;
         this.publicSuffixExceptionListBytes = exceptionListBytes;
      }

      // Released only after both arrays are published, so a thread waiting on the latch finds them
      // set.
      this.readCompleteLatch.countDown();
   }

   // Binary search over newline-separated rules for the one matching the labels from labelIndex on
   public static String binarySearch(byte[] rules, byte[][] labels, int labelIndex) {
      // high is exclusive, so the range still to search is [low, high).
      int high = rules.length;
      int low = 0;

      while(low < high) {
         // mid may fall inside a line. The scan back stops on a newline, or at -1 before the
         // first line, and ++mid moves to the line's first byte.
         int mid = (low + high) / 2;
         // Move back to the start of the line
         while(mid > -1 && rules[mid] != '\n') {
            --mid;
         }

         // In "co\nuk\n", a mid of 4 scans back to the newline at 2, and ++mid gives 3, the start
         // of uk.
         ++mid;
         // Starts at 1, so every line is taken to hold at least one byte before its newline.
         int lineEnd = 1;

         // Every line, the last included, must end with a newline byte or this scan runs off the
         // array.
         while(rules[mid + lineEnd] != '\n') {
            ++lineEnd;
         }

         int end = mid + lineEnd;
         // lineLength leaves out the newline. For uk at 3, end is 5 and lineLength is 2.
         int lineLength = end - mid;
         boolean expectDot = false;
         int currentLabel = labelIndex;
         int byteIndex = 0;
         int lineIndex = 0;

         int compareResult;
         while(true) {
            int byteCode;
            // Labels are matched as if joined by '.': after a label runs out, one dot is
            // compared before the next label.
            if(expectDot) {
               byteCode = '.';
               expectDot = false;
            } else {
               // The & 255 compares bytes as unsigned values, which keeps UTF-8 bytes above 127 in
               // the list's sort order.
               byteCode = labels[currentLabel][byteIndex] & 255;
            }

            compareResult = byteCode - (rules[mid + lineIndex] & 255);
            if(compareResult != 0) {
               break;
            }

            ++lineIndex;
            ++byteIndex;
            // The whole line matched. The leftover check below decides whether the key is equal,
            // longer or shorter.
            if(lineIndex == lineLength) {
               break;
            }

            if(labels[currentLabel].length != byteIndex) {
               continue;
            }

            if(currentLabel == labels.length - 1) {
               break;
            }

            ++currentLabel;
            expectDot = true;
            // Set to -1 so the increment after the dot lands on byte 0 of the new label.
            byteIndex = -1;
         }

         // A negative result means the key sorts before this line; mid - 1 drops the line and its
         // leading newline.
         if(compareResult < 0) {
            high = mid - 1;
         } else if(compareResult > 0) {
            // end + 1 steps past this line's newline to the next line.
            low = end + 1;
         } else {
            // On an equal prefix, the side with bytes left sorts later. Labels {co, uk} match the
            // line co.uk exactly and return it. Against co.uk.x the key is shorter, so the search
            // moves down.
            int lineBytesLeft = lineLength - lineIndex;
            int labelBytesLeft = labels[currentLabel].length - byteIndex;

            for(++currentLabel; currentLabel < labels.length; ++currentLabel) {
               labelBytesLeft += labels[currentLabel].length;
            }

            if(labelBytesLeft < lineBytesLeft) {
               high = mid - 1;
            } else {
               if(labelBytesLeft <= lineBytesLeft) {
                  return new String(rules, mid, lineLength, Util.UTF_8);
               }

               low = end + 1;
            }
         }
      }

      return null;
   }
}
