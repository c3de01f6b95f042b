/*
 * Assembles a SummaryData from three inputs. The header comes from the text provider and is empty
 * when the text is null. Four entries take the primary and secondary values of the group
 * provider's four members. The menu's texts include one fetched through SummarySource.call with
 * the menu, two constants and its identity hash.
 */
package io.unico.sdk.capture

class ContextMenuPresenter(
  private val setting: GroupProvider,
  private val request: TextProvider,
) {
  fun build(menu: SummarySource): Summary {
      val headerText = request.text()
    val container = setting.group()

      // The call must return a String, or the cast throws.
      val dispatchedText = SummarySource.call(arrayOf<Any>(menu), 102740038, -102740038, System.identityHashCode(menu)) as String ;
      val primaryText = menu.primaryText();
      val secondaryText = menu.secondaryText();
      val tertiaryText = menu.tertiaryText();
      val textList = menu.textList();
      val header = SummaryData.Header(headerText ?: "")

    return SummaryData(
      dispatchedText,
      primaryText,
      secondaryText,
      textList,
      tertiaryText,
      SummaryData.Group(
          SummaryData.Entry(
              container.first().primary(),
              container.first().secondary()
          ),
          SummaryData.Entry(
              container.second().primary(),
              container.second().secondary()
          ),
          SummaryData.Entry(
              container.third().primary(),
              container.third().secondary()
          ),
          SummaryData.Entry(
              container.fourth().primary(),
              container.fourth().secondary()
          )
      ),
      header
    )
  }
}
