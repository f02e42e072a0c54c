package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachImage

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
    val attaches: MutableList<Attach>

    /**
     * Вложенные сообщения.
     */
    val nestedMsgs: MutableList<NestedMsg>

    /**
     * Удалено ли сообщение для всех.
     */
    val isDeleted: Boolean
        get() = false

    /**
     * Редактировалось ли сообщение.
     */
    val isEdited: Boolean
        get() = false

    /**
     * Помечено ли сообщение как важное.
     */
    val isImportant: Boolean
        get() = false

    /**
     * Отправлено или получено.
     */
    val isOut: Boolean
        get() = false

    val isArchived: Boolean
        get() = false
    /**
     * Forwarded messages kept as a separate list; forEachFwd does not read it and instead filters
     * forEachNested by type.
     */
    val fwdMsgs: List<NestedMsg>
        get() = nestedMsgs.filter { it.type == NestedMsg.Type.FWD }
    /**
     * Nullable: a message may carry no reply, unlike the lists above, which are never null.
     */
    val replyMsg: NestedMsg?
        get() = nestedMsgs.firstOrNull { it.type == NestedMsg.Type.REPLY }

    /**
     * Есть ли у сообщения ответ на другое сообщение.
     */
    fun hasReply(): Boolean = replyMsg != null

    /**
     * Содержит ли сообщение хотя бы одно прикрепление.
     */
    fun hasAttaches(): Boolean = attaches.isNotEmpty()

    /**
     * Содержит ли сообщение хотя бы одно вложенное сообщение.
     */
    fun hasNestedMsgs(): Boolean = nestedMsgs.isNotEmpty()

    /**
     * Пустое ли сообщение.
     * Пустым является сообщение, которое:
     * * не содержит текст
     * * не содержит прикреплений или они все пустые
     * * не содержит вложенных сообщений или они содержат только пустые прикрепления
     */
    val isBlank: Boolean
        get() = text.isBlank() && getAttaches(true).isEmpty()

    /**
     * Получить прикрепление по индексу.
     * Если [aDeep]=true то будет учитываться порядок в плоском массиве прикреплений,
     * включающим вложенные сообщения.
     * Если [aDeep]=false возвращаются только прикрепления самого сообщения, учитывая порядок,
     * при этом вложенные сообщения игнорируются.
     */
    fun getAttachAt(aIndex: Int, aDeep: Boolean): Attach? = getAttaches(aDeep).getOrNull(aIndex)

    /**
     * Добавить прикрепление в конец списка прикреплений сообщения.
     */
    fun addAttach(aAttach: Attach, aDeep: Boolean) {
        attaches.add(aAttach)
    }

    /**
     * Заполнить [aOut] прикреплениями типа [aType], содержащимися в сообщении.
     * Если [aDeep]=true то в список попадут и прикрепления вложенных сообщений.
     * Если [aDeep]=false то в список попадут только прикрепления текущего сообщения.
     */
    fun <T : Attach> fillAttaches(aType: Class<T>, aDeep: Boolean, aOut: MutableList<T>) {
        getAttaches(aDeep).filterIsInstanceTo(aOut, aType)
    }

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
    fun forEachFwd(aFwd: (NestedMsg) -> Unit, aDeep: Boolean) {
        for (nested in nestedMsgs) {
            if (nested.type == NestedMsg.Type.FWD) aFwd(nested)
            if (aDeep) nested.forEachFwd(aFwd, true)
        }
    }

    /**
     * Задать список [aNewAttaches] для прикреплений сообщения.
     * Если [aDeep]=true то данный список будет применен рекурсивно и для всех вложенных сообщений.
     */
    fun setAttaches(aDeep: Boolean, aNewAttaches: List<Attach>) {
        attaches.clear()
        attaches.addAll(aNewAttaches)
        if (aDeep) nestedMsgs.forEach { it.setAttaches(true, aNewAttaches) }
    }

    /**
     * Заменить отдельные прикрепления сообщения.
     * [aFilter] - фильтр, после прохода которого будет применено [aChange]
     * Если [aDeep]=true то операция будет распространяться также и на вложенные сообщения.
     */
    fun replaceAttaches(aDeep: Boolean, aFilter: (Attach) -> Boolean, aChange: (Attach) -> Attach) {
        for (i in attaches.indices) {
            if (aFilter(attaches[i])) attaches[i] = aChange(attaches[i])
        }
        if (aDeep) nestedMsgs.forEach { it.replaceAttaches(true, aFilter, aChange) }
    }

    /**
     * Содержатся ли в сообщении прикрепления типа [aType]
     * Если [aDeep]=true то операция будет распространяться также и на вложенные сообщения.
     */
    fun hasAttachOf(aType: Class<out Attach>, aDeep: Boolean): Boolean = getAttaches(aDeep).any { aType.isInstance(it) }

    /**
     * Содержатся ли в сообщении фвды.
     */
    fun hasFwdMessages(): Boolean = nestedMsgs.any { it.type == NestedMsg.Type.FWD }

    /**
     * Содержатся ли в сообщении фотографии.
     */
    fun hasPhotos(): Boolean = hasAttachOf(AttachImage::class.java, false)

    /**
     * Подсчитать, сколько сообщений определённого типа [aType] содержится во вложенных сообщениях.
     */
    fun countOfType(aType: NestedMsg.Type): Int = nestedMsgs.count { it.type == aType }

    /**
     * Найти прикрепление, удовлетворяющее условиям [aCondition].
     * Список прикреплений будет сформирован в соответствии с [aDeep].
     */
    fun findAttach(aCondition: (Attach) -> Boolean, aDeep: Boolean): Attach? = getAttaches(aDeep).firstOrNull(aCondition)

    /**
     * Получить список всех прикреплений, относящихся к текущему сообщению.
     * [aType] - тип прикреплений, которые будут включены в список из исходного списка прикреплений.
     * [aDeep] - признак того, нужно ли отфильтровывать прикрепления не только текущего сообщения,
     * но и вложенных.
     */
    fun <T : Attach> getAttachesOf(aType: Class<T>, aDeep: Boolean): List<T> = getAttaches(aDeep).filterIsInstance(aType)

    /**
     * Запустить обработку всех вложенных сообщений.
     */
    fun forEachNested(aForEach: (NestedMsg) -> Unit) {
        nestedMsgs.forEach(aForEach)
    }

    /**
     * Является ли прикрепление по заданному индексу вложенным сообщением.
     * Если [aDeep]=true то индекс будет обрабатываться по плоскому массиву прикреплений,
     * включающему вложенные сообщения.
     * Если [aDeep]=false то индекс будет определяться по последовательному списку аттачей, которые
     * находятся непосредственно в этом сообщении, вложенные же сообщения учитываться не будут.
     */
    fun isAttachAt(aIndex: Int, aDeep: Boolean): Boolean =
        aDeep && aIndex >= attaches.size && aIndex < getAttaches(true).size

    /**
     * Получить первое прикрепление типа [aType].
     */
    fun <T : Attach> getAttachOf(aType: Class<T>, aDeep: Boolean): T? = getAttachesOf(aType, aDeep).firstOrNull()

    val date: Long

    /**
     * Получить все прикрепления сообщения; [aWithNestedMsgs] - учитывать ли вложенные сообщения.
     */
    fun getAllAttaches(aWithNestedMsgs: Boolean): Collection<Attach> = getAttaches(aWithNestedMsgs)

    /**
     * Прикрепления сообщения; [aDeep] - вместе с прикреплениями вложенных сообщений (после своих,
     * в порядке вложенных сообщений).
     */
    fun getAttaches(aDeep: Boolean): List<Attach> =
        if (aDeep) attaches + nestedMsgs.flatMap { it.getAttaches(true) } else attaches

    /**
     * Есть ли среди вложенных сообщений сообщение с [vkId]; [aDeep] - на всех уровнях вложенности.
     */
    fun containsContent(vkId: Int, aDeep: Boolean): Boolean =
        nestedMsgs.any { it.vkId == vkId || (aDeep && it.containsContent(vkId, true)) }
}
