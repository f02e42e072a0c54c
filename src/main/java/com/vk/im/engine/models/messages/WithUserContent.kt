package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach

/**
 * Сообщения, которые могут содержать вложенные сообщения и/или прикрепления.
 */
interface WithUserContent : WithFrom {

    /**
     * Форматированное содержимое сообщения.
     */
    val text: String

    /**
     * Сырые данные сообщения с экранирующими символами.
     */
    val rawText: String

    /**
     * Прикрепления сообщения, список может быть пустым.
     */
    val attaches: List<Attach>

    /**
     * Вложенные сообщения.
     */
    val nestedMsgs: List<NestedMsg>

    /**
     * Удалено ли сообщение для всех.
     */
    val isDeleted: Boolean

    /**
     * Редактировалось ли сообщение.
     */
    val isEdited: Boolean

    /**
     * Помечено ли сообщение как важное.
     */
    val isImportant: Boolean

    /**
     * Отправлено или получено.
     */
    val isOut: Boolean

    val isArchived: Boolean
    /**
     * Forwarded messages kept as a separate list; forEachFwd does not read it and instead filters
     * forEachNested by type.
     */
    val fwdMsgs: List<NestedMsg>
    /**
     * Nullable: a message may carry no reply, unlike the lists above, which are never null.
     */
    val replyMsg: NestedMsg?

    /**
     * Содержит ли сообщение хотя бы одно прикрепление.
     */
    fun hasAttaches(): Boolean

    /**
     * Содержит ли сообщение хотя бы одно вложенное сообщение.
     */
    fun hasNestedMsgs(): Boolean

    /**
     * Пустое ли сообщение.
     * Пустым является сообщение, которое:
     * * не содержит текст
     * * не содержит прикреплений или они все пустые
     * * не содержит вложенных сообщений или они содержат только пустые прикрепления
     */
    val isBlank: Boolean

    /**
     * Получить прикрепление по индексу.
     * Если [aDeep]=true то будет учитываться порядок в плоском массиве прикреплений,
     * включающим вложенные сообщения.
     * Если [aDeep]=false возвращаются только прикрепления самого сообщения, учитывая порядок,
     * при этом вложенные сообщения игнорируются.
     */
    fun getAttachAt(aIndex: Int, aDeep: Boolean): Attach?

    /**
     * Добавить прикрепление в конец списка прикреплений сообщения.
     */
    fun addAttach(aAttach: Attach, aDeep: Boolean)

    /**
     * Заполнить [aOut] прикреплениями типа [aType], содержащимися в сообщении.
     * Если [aDeep]=true то в список попадут и прикрепления вложенных сообщений.
     * Если [aDeep]=false то в список попадут только прикрепления текущего сообщения.
     */
    fun <T : Attach> fillAttaches(aType: Class<T>, aDeep: Boolean, aOut: MutableList<T>)

    /**
     * Последовательно передать в [aFwd] все вложенные сообщения типа FWD.
     */
    fun forEachFwd(aFwd: (NestedMsg) -> Unit) {
        // The default body walks forEachNested and never calls the overload with aDeep. Which
        // levels are visited, and in what order, depends entirely on the forEachNested
        // implementation; overriding that changes this method too.
        forEachNested {
            // Anything whose type is not FWD is skipped, so a message with no nested messages, or
            // none of type FWD, produces no calls to aFwd.
            if (it.type == NestedMsg.Type.FWD) {
                // Called synchronously, once per matching message, in the order forEachNested
                // yields them; aFwd never sees the whole set at once.
                aFwd(it)
            }
        }
    }

    /**
     * Последовательно передать на обработку в [aFwd] вложенные сообщения.
     * Если [aDeep]=true то будут обработаны сообщения со всех уровней вложенности,
     * если false то только сообщения первого уровня вложенности.
     */
    fun forEachFwd(aFwd: (NestedMsg) -> Unit, aDeep: Boolean)

    /**
     * Задать список [aNewAttaches] для прикреплений сообщения.
     * Если [aDeep]=true то данный список будет применен рекурсивно и для всех вложенных сообщений.
     */
    fun setAttaches(aDeep: Boolean, aNewAttaches: List<Attach>)

    /**
     * Заменить отдельные прикрепления сообщения.
     * [aFilter] - фильтр, после прохода которого будет применено [aChange]
     * Если [aDeep]=true то операция будет распространяться также и на вложенные сообщения.
     */
    fun replaceAttaches(aDeep: Boolean, aFilter: (Attach) -> Boolean, aChange: (Attach) -> Attach)

    /**
     * Содержатся ли в сообщении прикрепления типа [aType]
     * Если [aDeep]=true то операция будет распространяться также и на вложенные сообщения.
     */
    fun hasAttachOf(aType: Class<out Attach>, aDeep: Boolean): Boolean

    /**
     * Содержатся ли в сообщении фвды.
     */
    fun hasFwdMessages(): Boolean

    /**
     * Содержатся ли в сообщении фотографии.
     */
    fun hasPhotos(): Boolean

    /**
     * Подсчитать, сколько сообщений определённого типа [aType] содержится во вложенных сообщениях.
     */
    fun countOfType(aType: NestedMsg.Type): Int

    /**
     * Найти прикрепление, удовлетворяющее условиям [aCondition].
     * Список прикреплений будет сформирован в соответствии с [aDeep].
     */
    fun findAttach(aCondition: (Attach) -> Boolean, aDeep: Boolean): Attach?

    /**
     * Получить список всех прикреплений, относящихся к текущему сообщению.
     * [aType] - тип прикреплений, которые будут включены в список из исходного списка прикреплений.
     * [aDeep] - признак того, нужно ли отфильтровывать прикрепления не только текущего сообщения,
     * но и вложенных.
     */
    fun <T : Attach> getAttachesOf(aType: Class<T>, aDeep: Boolean): List<T>

    /**
     * Запустить обработку всех вложенных сообщений.
     */
    fun forEachNested(aForEach: (NestedMsg) -> Unit)

    /**
     * Является ли прикрепление по заданному индексу вложенным сообщением.
     * Если [aDeep]=true то индекс будет обрабатываться по плоскому массиву прикреплений,
     * включающему вложенные сообщения.
     * Если [aDeep]=false то индекс будет определяться по последовательному списку аттачей, которые
     * находятся непосредственно в этом сообщении, вложенные же сообщения учитываться не будут.
     */
    fun isAttachAt(aIndex: Int, aDeep: Boolean): Boolean

    /**
     * Получить первое прикрепление типа [aType].
     */
    fun <T : Attach> getAttachOf(aType: Class<T>, aDeep: Boolean): T?

    val date: Long

    /**
     * Получить все прикрепления сообщения; [aWithNestedMsgs] - учитывать ли вложенные сообщения.
     */
    fun getAllAttaches(aWithNestedMsgs: Boolean): Collection<Attach>
}
