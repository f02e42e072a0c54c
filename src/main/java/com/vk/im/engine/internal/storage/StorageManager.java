/*
 * Owns the single on-device cache database and gives access to it through one sub-manager per data
 * area, plus a transactional wrapper. The constructor validates its arguments, loads the native
 * SQLite library and opens a writable database through the open helper. It passes that same handle
 * to both the transaction handler and a shared cache environment, from which every sub-manager is
 * built. Multi-step work goes through runInTransaction, which hands this instance to the
 * transaction so it can reach the sub-managers.
 */
package com.vk.im.engine.internal.storage;

import android.content.Context;
import android.text.TextUtils;

import com.vk.im.engine.internal.storage.delegates.system.SystemStorageManager;
import com.vk.im.engine.internal.storage.delegates.account.AccountStorageManager;
import com.vk.im.engine.internal.storage.delegates.contacts.ContactsStorageManager;
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsStorageManager;
import com.vk.im.engine.internal.storage.delegates.emails.EmailsStorageManager;
import com.vk.im.engine.internal.storage.delegates.groups.GroupsStorageManager;
import com.vk.im.engine.internal.storage.delegates.key_value.KeyValueStorageManager;
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager;
import com.vk.im.engine.internal.storage.delegates.queue.QueueStorageManager;
import com.vk.im.engine.internal.storage.delegates.search.SearchStorageManager;
import com.vk.im.engine.internal.storage.delegates.upload.UploadStorageManager;
import com.vk.im.engine.internal.storage.delegates.users.UsersStorageManager;
import com.vk.im.engine.models.Member;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Класс для работы с БД кеша. Предоставляет доступ к sub-менеджерам(в пакете account/messages/...)
 *
 */
public class StorageManager {

    /**
     * Absolute path resolved from the context's database directory and the given file name.
     */
    private final String databasePath;
    private final DatabaseOpenHelper helper;
    /**
     * Wraps the same database handle that the sub-managers' shared environment receives.
     */
    private final TransactionHandlerImpl transactionHandler;

    private final AccountStorageManager account;
    private final DialogsStorageManager dialogs;
    private final EmailsStorageManager emails;
    private final GroupsStorageManager groups;
    private final MsgStorageManager messages;
    private final SystemStorageManager system;
    private final UploadStorageManager upload;
    private final UsersStorageManager users;
    private final ContactsStorageManager contacts;
    private final KeyValueStorageManager keyValue;
    private final SearchStorageManager search;
    private final QueueStorageManager queue;

    /**
     * Set by the constructor and cleared by close; volatile makes the cleared value visible to
     * other threads.
     */
    private volatile SQLiteDatabase database;

    /**
     * @param context - context
     * @param dbFileName - имя файла БД
     * @param member - member
     */
    public StorageManager(Context context, String dbFileName, Member member, StorageTriggerFactory triggerFactory) {
        // A null context, or a null or empty file name, fails fast with IllegalArgumentException
        // before the native library or any file is touched.
        if (context == null) throw new IllegalArgumentException("Context is null");
        if (TextUtils.isEmpty(dbFileName)) throw new IllegalArgumentException("dbFileName is null or empty. Given: " + dbFileName);

        // Loaded before the helper opens the database with the org.sqlite classes.
        System.loadLibrary("sqliteX");

        databasePath = context.getDatabasePath(dbFileName).getPath();

        helper = new DatabaseOpenHelper(context, databasePath, member);
        database = helper.getWritableDatabase();

        transactionHandler = new TransactionHandlerImpl(database);

        // One environment instance is shared by all twelve sub-managers. It receives this manager
        // and the already-open database, so the database must be opened before this line.
        final CacheEnvironmentImpl e = new CacheEnvironmentImpl(this, database, triggerFactory);

        account = new AccountStorageManager(e);
        dialogs = new DialogsStorageManager(e);
        emails = new EmailsStorageManager(e);
        groups = new GroupsStorageManager(e);
        messages = new MsgStorageManager(e);
        system = new SystemStorageManager(e);
        upload = new UploadStorageManager(e);
        users = new UsersStorageManager(e);
        keyValue = new KeyValueStorageManager(e);
        search = new SearchStorageManager(e);
        queue = new QueueStorageManager(e);
        contacts = new ContactsStorageManager(e);
    }

    /**
     * Begins a transaction, runs it against this manager, and marks it successful only if execute
     * returns normally. If execute throws, the success mark is skipped, endTransaction still runs
     * in the finally block, and the exception propagates. For example, a transaction that writes
     * two rows and then throws ends without being marked successful.
     */
    public <Result> Result runInTransaction(Transaction<Result> transaction) {
        final TransactionHandler handler = getTransactionHandler();
        handler.beginTransaction();
        try {
            Result result = transaction.execute(this);
            handler.setTransactionSuccessful();
            return result;
        } finally {
            handler.endTransaction();
        }
    }

    public void close() {
        // Closes the helper first, then drops this manager's own database reference.
        helper.close();
        database = null;
    }

    //region TransactionHandler

    public TransactionHandler getTransactionHandler() {
        return transactionHandler;
    }

    //endregion

    //region Getters

    public AccountStorageManager getAccount() {
        return account;
    }

    public DialogsStorageManager getDialogs() {
        return dialogs;
    }

    public EmailsStorageManager getEmails() {
        return emails;
    }

    public GroupsStorageManager getGroups() {
        return groups;
    }

    public MsgStorageManager getMessages() {
        return messages;
    }

    public SystemStorageManager getSystem() {
        return system;
    }

    public UploadStorageManager getUpload() {
        return upload;
    }

    public UsersStorageManager getUsers() {
        return this.users;
    }

    public ContactsStorageManager getContacts() {
        return contacts;
    }

    public KeyValueStorageManager getKeyValue() {
        return this.keyValue;
    }

    public SearchStorageManager getSearch() {
        return this.search;
    }

    public QueueStorageManager getQueue() {
        return this.queue;
    }

    public void resetDatabase() {
        // Delegates entirely to the open helper; the sub-managers built in the constructor are not
        // recreated here.
        this.helper.resetDatabase();
    }

    //endregion
}
