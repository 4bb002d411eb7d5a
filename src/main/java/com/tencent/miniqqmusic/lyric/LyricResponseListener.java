/*
 * Receives the network result of a lyric request and turns it into a lyric-manager state. A
 * response whose request id differs from LyricManager.requestId is ignored. Otherwise the XML
 * payload is parsed, and the lyric text goes to the shared parser only if LyricManager.lastSeq
 * still equals seq. The text is then written to the extras' path on a background thread. The
 * manager gets state 3 when parsing succeeded and 4 in every other case, including a nonzero
 * result or null data.
 */
package com.tencent.miniqqmusic.lyric;

import android.os.Bundle;

import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.ResponseMsg;

class LyricResponseListener extends ICallbackListener.Stub {
   final LyricManager lyricManager;

   LyricResponseListener(LyricManager manager) {
      this.lyricManager = manager;
   }

   @Override
   public void onStateChanged(int state) {
   }

   @Override
   public synchronized void onResult(int result, ResponseMsg msg) {
      // A response carrying another request id changes nothing, not even the manager state.
      if(msg.getRequestId() == LyricManager.requestId) {
         boolean defaultParsed = false;
         boolean success = false;
         if(result == 0) {
            byte[] data = msg.getData();
            if(data != null) {
               LyricXmlResponse response = new LyricXmlResponse();
               response.parse(data);

               int parsedFlag;
               handleLyric: {
                  String lyric = response.getLyric();
                  response.clear();
                  Bundle extras = msg.getExtras();
                  if(extras != null && lyric != null && lyric.trim().length() > 0) {
                     String path = extras.getString("path");
                     // only apply the lyric if no newer request was made meanwhile
                     if(LyricManager.lastSeq != LyricManager.seq) {
                        parsedFlag = defaultParsed?1:0;
                     } else {
                        // On a successful parse the parser's offset is copied into LyricManager
                        // before the state is reported.
                        boolean parsedOk = LyricManager.parser.parse(lyric);
                        parsedFlag = defaultParsed?1:0;
                        if(parsedOk) {
                           LyricManager.setOffset(LyricManager.parser.getOffset());
                           parsedFlag = 1;
                        }
                     }

                     // The lyric is saved even when the sequence check skipped parsing, so the
                     // file is written for every non-blank lyric with extras.
                     if(lyric != null) {
                        (new LyricManager.SaveFileThread(path, lyric)).start();
                     }
                     break handleLyric;
                  }

                  parsedFlag = defaultParsed?1:0;
               }

               if(parsedFlag != 0) {
                  success = true;
               }
            }
         }

         LyricManager manager = this.lyricManager;
         byte state;
         if(success) {
            state = 3;
         } else {
            state = 4;
         }

         manager.setState(state);
      }
   }
}
