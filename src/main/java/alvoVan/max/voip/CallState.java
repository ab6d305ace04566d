/*
 * Call lifecycle states; CallExpiryTask hangs up only while outgoing.
 */
package alvoVan.max.voip;

/**
 * 语音电话主业务类的通用常量
 *
 */
 enum CallState {
   idle, //空闲，还没进行任何
   outgoing, //正在呼叫，即出局
   incoming, //正在呼入，即进局
   talking //通话中
}
