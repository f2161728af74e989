/*
 * Keeps one process-wide registry of pending tag and alias requests, keyed by request id, and
 * turns each outcome into a callback or a JPushMessage. addRequest stores a request after sweeping
 * expired ones. onResult then either answers it through its callback or sends an app-local
 * broadcast carrying the error code and id. onReceive and parseResult take such an intent, look
 * the request up, remove it and copy the returned tags, alias or check state from the extras.
 * registerReceiver and unregisterIfIdle share the instance monitor and the registered flag, so the
 * receiver is registered at most once and dropped when no requests remain.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.JPushSettings;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.TagAliasRequest;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TagAliasManager {
   /**
    * Volatile so the unlocked first check in getInstance never sees a partly built instance.
    */
   private static volatile TagAliasManager instance;
   /**
    * Every log tag, log message, intent action and extra key below is read from this 34-entry
    * table.
    */
   private static final String[] strings;
   /**
    * Assigned only at the end of the static block, so getInstance can lock on it only after class
    * initialisation has finished.
    */
   private static final Object LOCK;
   /**
    * Created on first registration and reused after that; set back to null once it is
    * unregistered.
    */
   private TagAliasReceiver receiver;
   /**
    * Pending requests by id; entries leave through removeRequest on an answer, a timeout or a
    * sweep.
    */
   private ConcurrentHashMap<Long, TagAliasRequest> requests;
   /**
    * True while the receiver is registered; checked and changed only while holding the instance
    * monitor.
    */
   private AtomicBoolean registered;

   // Decodes the obfuscated string table.
   static {
      // Each pass of the outer loop turns the current encoded text into one entry, and a small
      // state machine chooses the table slot and what comes next.
      String[] table = new String[34];
      String encoded = "";
      int state = -1;
      int slot = 0;
      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos;
         int xorPending;
         // Text of one char or none starts at the XOR step; longer text first reaches the end
         // check, which sets xorPending and loops back.
         if(length <= 1) {
            pos = 0;
            xorPending = 1;
         } else {
            pos = 0;
            xorPending = 0;
         }

         while(true) {
            if(xorPending != 0) {
               // The XOR step handles one char per pass, then hands control back to the end check
               // with pos moved forward by one.
               int keyIndex = pos;

               while(true) {
                  char ch = chars[pos];
                  int key;
                  // The key depends only on the char's index mod 5, so index 7 uses case 2 and key
                  // 40.
                  switch(keyIndex % 5) {
                  case 0:
                     key = 92;
                     break;
                  case 1:
                     key = 24;
                     break;
                  case 2:
                     key = 40;
                     break;
                  case 3:
                     key = 23;
                     break;
                  default:
                     key = 125;
                     break;
                  }

                  chars[pos] = (char)(ch ^ key);
                  keyIndex++;
                  if(length != 0) {
                     break;
                  }

                  pos = length;
               }

               pos = keyIndex;
               xorPending = 0;
               continue;
            }

            // Once pos reaches the end, the text is interned and stored in table[slot]; state
            // picks the next step and slot names the next index to fill.
            if(length <= pos) {
               String decoded = new String(chars).intern();
               // State starts at -1, so the default branch fills slot 0; cases 0 to 31 then fill
               // slots 1 to 32 in order, and case 32 fills slot 33, publishes the table and
               // creates LOCK.
               switch(state) {
               case 0:
                  table[slot] = decoded;
                  encoded = "";
                  state = 1;
                  slot = 2;
                  break;
               case 1:
                  table[slot] = decoded;
                  encoded = "";
                  state = 2;
                  slot = 3;
                  break;
               case 2:
                  table[slot] = decoded;
                  encoded = "";
                  state = 3;
                  slot = 4;
                  break;
               case 3:
                  table[slot] = decoded;
                  encoded = "";
                  state = 4;
                  slot = 5;
                  break;
               case 4:
                  table[slot] = decoded;
                  encoded = "";
                  state = 5;
                  slot = 6;
                  break;
               case 5:
                  table[slot] = decoded;
                  encoded = "";
                  state = 6;
                  slot = 7;
                  break;
               case 6:
                  table[slot] = decoded;
                  encoded = "";
                  state = 7;
                  slot = 8;
                  break;
               case 7:
                  table[slot] = decoded;
                  encoded = "";
                  state = 8;
                  slot = 9;
                  break;
               case 8:
                  table[slot] = decoded;
                  encoded = "";
                  state = 9;
                  slot = 10;
                  break;
               case 9:
                  table[slot] = decoded;
                  encoded = "";
                  state = 10;
                  slot = 11;
                  break;
               case 10:
                  table[slot] = decoded;
                  encoded = "";
                  state = 11;
                  slot = 12;
                  break;
               case 11:
                  table[slot] = decoded;
                  encoded = "";
                  state = 12;
                  slot = 13;
                  break;
               case 12:
                  table[slot] = decoded;
                  encoded = "";
                  state = 13;
                  slot = 14;
                  break;
               case 13:
                  table[slot] = decoded;
                  encoded = "";
                  state = 14;
                  slot = 15;
                  break;
               case 14:
                  table[slot] = decoded;
                  encoded = "";
                  state = 15;
                  slot = 16;
                  break;
               case 15:
                  table[slot] = decoded;
                  encoded = "";
                  state = 16;
                  slot = 17;
                  break;
               case 16:
                  table[slot] = decoded;
                  encoded = "";
                  state = 17;
                  slot = 18;
                  break;
               case 17:
                  table[slot] = decoded;
                  encoded = "";
                  state = 18;
                  slot = 19;
                  break;
               case 18:
                  table[slot] = decoded;
                  encoded = "";
                  state = 19;
                  slot = 20;
                  break;
               case 19:
                  table[slot] = decoded;
                  encoded = "";
                  state = 20;
                  slot = 21;
                  break;
               case 20:
                  table[slot] = decoded;
                  encoded = "";
                  state = 21;
                  slot = 22;
                  break;
               case 21:
                  table[slot] = decoded;
                  encoded = "";
                  state = 22;
                  slot = 23;
                  break;
               case 22:
                  table[slot] = decoded;
                  encoded = "";
                  state = 23;
                  slot = 24;
                  break;
               case 23:
                  table[slot] = decoded;
                  encoded = "";
                  state = 24;
                  slot = 25;
                  break;
               case 24:
                  table[slot] = decoded;
                  encoded = "";
                  state = 25;
                  slot = 26;
                  break;
               case 25:
                  table[slot] = decoded;
                  encoded = "";
                  state = 26;
                  slot = 27;
                  break;
               case 26:
                  table[slot] = decoded;
                  encoded = "";
                  state = 27;
                  slot = 28;
                  break;
               case 27:
                  table[slot] = decoded;
                  encoded = "";
                  state = 28;
                  slot = 29;
                  break;
               case 28:
                  table[slot] = decoded;
                  encoded = "";
                  state = 29;
                  slot = 30;
                  break;
               case 29:
                  table[slot] = decoded;
                  encoded = "";
                  state = 30;
                  slot = 31;
                  break;
               case 30:
                  table[slot] = decoded;
                  encoded = "";
                  state = 31;
                  slot = 32;
                  break;
               case 31:
                  table[slot] = decoded;
                  encoded = "";
                  state = 32;
                  slot = 33;
                  break;
               case 32:
                  table[slot] = decoded;
                  strings = table;
                  LOCK = new Object();
                  break decode;
               default:
                  table[slot] = decoded;
                  encoded = "";
                  state = 0;
                  slot = 1;
                  break;
               }
               // Leaves the char loop so the outer loop picks up the next encoded text.
               break;
            }

            xorPending = 1;
         }
      }
   }

   private TagAliasManager() {
      this.requests = new ConcurrentHashMap<>();
      this.registered = new AtomicBoolean(false);
   }

   private TagAliasRequest getRequest(long requestId) {
      return this.requests.get(requestId);
   }

   /**
    * The outer null check skips locking once the instance exists; the inner check stops two
    * threads that both saw null from each creating one.
    */
   public static TagAliasManager getInstance() {
      if(instance == null) {
         synchronized(LOCK) {
            if(instance == null) {
               instance = new TagAliasManager();
            }
         }
      }

      return instance;
   }

   /**
    * Returns the first element in the tags collection's iteration order; a null request, null or
    * empty tags, or any error while reading them all give null.
    */
   private static String getFirstTag(TagAliasRequest request) {
      if(request == null) {
         Logger.w(strings[11], strings[29]);
         return null;
      }

      try {
         if(request.tags != null && request.tags.size() > 0) {
            return (String)request.tags.toArray()[0];
         }
      } catch (Throwable e) {
         Logger.d(strings[11], strings[28] + e);
      }

      return null;
   }

   /**
    * Looks the request up first, so an id already answered or already removed only logs a warning
    * and fires no callback.
    */
   private void onTimeout(Context context, long requestId) {
      Logger.v(strings[11], strings[27] + requestId);
      TagAliasRequest request = this.getRequest(requestId);
      if(request == null) {
         Logger.w(strings[11], strings[10] + requestId);
         return;
      }

      // Callback first, then removal, so the request is still in the map while the callback runs.
      invokeCallback(request, JPushInterface.ErrorCode.TIMEOUT);
      this.removeRequest(requestId);
   }

   /**
    * The request must not be null; only proto type 0 reaches the callback, and any other proto
    * type is just logged here.
    */
   private static void invokeCallback(TagAliasRequest request, int code) {
      Logger.d(strings[11], strings[26] + code + strings[25] + request);
      if(request.protoType == 0) {
         if(request.callback != null) {
            request.callback.gotResult(code, request.alias, request.tags);
         }
      } else {
         Logger.w(strings[11], strings[24]);
      }
   }

   /**
    * Boxes the id to match the map's Long keys.
    */
   private void removeRequest(long requestId) {
      this.requests.remove(Long.valueOf(requestId));
   }

   // Fails every request that has been waiting for more than 20 seconds.
   private void clearTimeoutRequests(Context context) {
      // Collects expired ids first and fails them afterwards, because onTimeout removes entries
      // from the map being scanned.
      ConcurrentHashMap<Long, TagAliasRequest> map = this.requests;
      if(map != null && !map.isEmpty()) {
         ArrayList<Long> expired = new ArrayList<>();

         for(Map.Entry<Long, TagAliasRequest> entry : this.requests.entrySet()) {
            // The 20000 threshold is passed to the request's own isTimeout check.
            if(entry.getValue().isTimeout(20000L)) {
               expired.add(entry.getKey());
            }
         }

         for(Long requestId : expired) {
            Logger.w(strings[11], strings[12] + requestId);
            this.onTimeout(context, requestId.longValue());
         }
      }
   }

   /**
    * Runs under the same monitor as registerReceiver, so registration and unregistration cannot
    * interleave.
    */
   private void unregisterIfIdle(Context context) {
      synchronized(this) {
         // Sweeping first keeps expired requests from holding the receiver registered.
         this.clearTimeoutRequests(context);
         // Unregisters only when the receiver is registered and no requests are pending; otherwise
         // it just logs.
         if(this.registered.get() && this.requests != null && this.requests.isEmpty()) {
            try {
               if(this.receiver != null) {
                  context.unregisterReceiver(this.receiver);
                  this.receiver = null;
               }
            } catch (IllegalArgumentException e) {
               Logger.d(strings[11], strings[23], e);
            } catch (Exception e) {
               Logger.d(strings[11], strings[22], e);
            }

            // Cleared even if unregisterReceiver threw, so a later registerReceiver will register
            // again.
            this.registered.set(false);
            Logger.v(strings[11], strings[21]);
         } else {
            Logger.v(strings[11], strings[20]);
         }
      }
   }

   /**
    * Reads the same id and error code extras that onResult puts into its broadcast.
    */
   public final JPushMessage parseResult(Intent intent) {
      // A missing id reads as -1 and a missing error code as 0; an id with no pending request
      // makes the method return null.
      long requestId = intent.getLongExtra(strings[3], -1L);
      boolean tagCheckResult = false;
      int errorCode = intent.getIntExtra(strings[7], 0);
      Logger.v(strings[11], strings[1] + errorCode + strings[8] + requestId);
      TagAliasRequest request = this.getRequest(requestId);
      if(request == null) {
         Logger.w(strings[11], strings[10] + requestId);
         return null;
      }

      // Removed before the extras are read, so a second intent for the same id returns null.
      getInstance().removeRequest(requestId);
      // Result extras are read only when the error code is 0; on failure the message keeps
      // whatever tags or alias the request already held.
      if(intent != null && errorCode == 0) {
         try {
            if(request.action == 5) {
               if(request.protoType == 1) {
                  ArrayList<String> tagList = intent.getStringArrayListExtra(strings[0]);
                  if(tagList != null) {
                     // The returned list replaces the request's tags; duplicate entries collapse
                     // in the HashSet.
                     request.tags = new HashSet<>(tagList);
                     Logger.d(strings[11], strings[9] + request.tags);
                  }
               } else if(request.protoType == 2) {
                  request.alias = intent.getStringExtra(strings[6]);
                  Logger.d(strings[11], strings[4] + request.tags);
               }
            } else if(request.action == 6) {
               tagCheckResult = intent.getBooleanExtra(strings[2], false);
            }
         } catch (Throwable e) {
            Logger.d(strings[11], strings[5] + e);
         }
      }

      // Example: proto type 1, action 6, tags {"a"} and a true boolean extra give check tag "a",
      // check state true and the operator flag set.
      JPushMessage message = new JPushMessage();
      message.setErrorCode(errorCode);
      message.setSequence(request.sequence);
      // Proto type 1 reports tags or a tag check; every other proto type, 0 included, reports the
      // alias.
      if(request.protoType == 1) {
         if(request.action == 6) {
            message.setCheckTag(getFirstTag(request));
            message.setTagCheckStateResult(tagCheckResult);
            message.setTagCheckOperator(true);
         } else {
            message.setTags(request.tags);
         }
      } else {
         message.setAlias(request.alias);
      }

      return message;
   }

   /**
    * A second call while registered only logs, so the same receiver is never registered twice.
    */
   public final synchronized void registerReceiver(Context context) {
      if(!this.registered.get()) {
         try {
            IntentFilter filter = new IntentFilter();
            filter.addCategory(JPushSettings.category);
            // strings[14] is also the action that onReceive treats as a timeout.
            filter.addAction(strings[14]);
            filter.addAction(strings[17]);
            if(this.receiver == null) {
               this.receiver = new TagAliasReceiver();
            }

            context.registerReceiver(this.receiver, filter);
            // Set only after registerReceiver returns; if it throws, the flag stays false and the
            // next call tries again.
            this.registered.set(true);
         } catch (Exception e) {
            Logger.e(strings[11], strings[18] + e.getMessage());
         }

      } else {
         Logger.d(strings[11], strings[19]);
      }
   }

   // Requests with a proto type are answered by broadcast, the others through their callback.
   public final void onResult(Context context, int errorCode, long requestId, TagAliasRequest request) {
      // A null request is ignored.
      if(request != null) {
         if(request.protoType != 0) {
            try {
               Logger.d(strings[11], strings[31]);
               Intent intent = new Intent();
               intent.addCategory(JPushSettings.category);
               intent.setAction(strings[33]);
               // Limiting the broadcast to this app's package keeps it from reaching receivers in
               // other apps.
               intent.setPackage(context.getPackageName());
               // Proto type 1 is sent as 1; any other non-zero proto type is sent as 2.
               if(request.protoType == 1) {
                  intent.putExtra(strings[30], 1);
               } else {
                  intent.putExtra(strings[30], 2);
               }

               // Uses the same keys that parseResult and onReceive read the error code and id
               // from.
               intent.putExtra(strings[7], errorCode);
               intent.putExtra(strings[3], requestId);
               context.sendBroadcast(intent);
            } catch (Throwable e) {
               Logger.ww(strings[11], strings[32] + e.getMessage());
            }
            // The request stays in the map here; it is removed later when the result intent is
            // handled or when it times out.
            return;
         }

         // With no callback the request is not removed here, so it stays until a timeout sweep
         // clears it.
         if(request.callback != null) {
            request.callback.gotResult(errorCode, request.alias, request.tags);
            this.removeRequest(requestId);
         }
      }
   }

   /**
    * The id and error code come in as arguments rather than being read from the intent.
    */
   public final void onReceive(Context context, long requestId, int errorCode, Intent intent) {
      Logger.v(strings[11], strings[16] + requestId + strings[13] + String.valueOf(getInstance().requests));
      // The timeout action goes straight to onTimeout; every other action is handled as a result.
      if(strings[14].equals(intent.getAction())) {
         this.onTimeout(context, requestId);
      } else {
         Logger.v(strings[11], strings[15] + errorCode + strings[8] + requestId);
         TagAliasRequest request = this.getRequest(requestId);
         if(request == null) {
            Logger.w(strings[11], strings[10] + requestId);
         } else {
            // Removed before the callback, so a repeated intent for the same id only logs a
            // warning.
            getInstance().removeRequest(requestId);
            // Unlike parseResult, extras are read whatever the error code is.
            if(intent != null) {
               try {
                  if(request.action == 5) {
                     if(request.protoType == 1) {
                        ArrayList<String> tagList = intent.getStringArrayListExtra(strings[0]);
                        if(tagList != null) {
                           request.tags = new HashSet<>(tagList);
                           Logger.d(strings[11], strings[9] + request.tags);
                        }
                     } else if(request.protoType == 2) {
                        request.alias = intent.getStringExtra(strings[6]);
                        Logger.d(strings[11], strings[4] + request.tags);
                     }
                  } else if(request.action == 6) {
                     intent.getBooleanExtra(strings[2], false);
                  }
               } catch (Throwable e) {
                  Logger.d(strings[11], strings[5] + e);
               }
            }

            // Only proto type 0 requests get a callback here; for others invokeCallback only logs.
            invokeCallback(request, errorCode);
         }
      }

      // Runs on every path, so each handled intent can release the receiver once the map is empty.
      this.unregisterIfIdle(context);
   }

   /**
    * Sweeping before the put means stale entries are cleared whenever new work arrives; a second
    * request with the same id replaces the first.
    */
   public final void addRequest(Context context, Long requestId, TagAliasRequest request) {
      this.clearTimeoutRequests(context);
      this.requests.put(requestId, request);
   }
}
