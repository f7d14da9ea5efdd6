/*
 * Converts text to toneless pinyin one character at a time with pinyin4j and joins the results
 * with no separator.
 */
package pinyin

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

object PinyinUtil {
    private val format = HanyuPinyinOutputFormat().apply { toneType = HanyuPinyinToneType.WITHOUT_TONE }

    /**
     * 汉字转为小写拼音（多音字取第一个读音），其他字符原样保留
     */
    fun getPinyin(text: String): String = text.map {
        // A null or empty pinyin4j result keeps the character itself.
        PinyinHelper.toHanyuPinyinStringArray(it, format)?.firstOrNull() ?: it.toString()
    }.joinToString("")
}
