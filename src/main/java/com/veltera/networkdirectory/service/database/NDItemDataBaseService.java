/*
 * Stores and reads the directory's content through the DAOs of one DaoSession.
 * saveNetworkDirectoryContent replaces all stored content in a single transaction: it clears ten
 * tables, then inserts every list from an NDContent. The read methods return name-ordered lists of
 * customer services, ports, offices and persons, plus single "full" records. For ports and offices
 * these are assembled from join-table rows into services that each hold their specialists.
 * getWhereClause builds the raw filter-and-order text shared by those queryDeep calls, with the id
 * bound as a string parameter.
 */
package com.veltera.networkdirectory.service.database;

import android.content.Context;

import com.veltera.networkdirectory.dao.generated.CustomerServiceDao;
import com.veltera.networkdirectory.dao.generated.DaoSession;
import com.veltera.networkdirectory.dao.generated.OfficeDao;
import com.veltera.networkdirectory.dao.generated.OfficeServiceSpecialistDao;
import com.veltera.networkdirectory.dao.generated.PersonDao;
import com.veltera.networkdirectory.dao.generated.PortDao;
import com.veltera.networkdirectory.dao.generated.PortServiceOfficeDao;
import com.veltera.networkdirectory.model.NDContent;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.model.generated.OfficeServiceSpecialist;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.model.generated.PortServiceOffice;
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.model.generated.SystemVersions;

import java.util.ArrayList;
import java.util.List;

public class NDItemDataBaseService extends AbstractDataBaseService {

    public NDItemDataBaseService(Context ctx, DaoSession daoSession) {
        super(ctx, daoSession);
    }

    /**
     * Only five tables are counted, so content that has rows only in, say, the countries or
     * services tables reads as no stored data.
     */
    public boolean hasStoredData() {

        return getDaoSession().getSystemVersionsDao().count() > 0
                || getDaoSession().getCustomerServiceDao().count() > 0
                || getDaoSession().getPortDao().count() > 0
                || getDaoSession().getOfficeDao().count() > 0
                || getDaoSession().getPersonDao().count() > 0;

    }

    public void saveNetworkDirectoryContent(final NDContent networkDirectoryContent) {

        // Running deleteAll and insertAll in one transaction means an insert that throws rolls
        // back the deletes too, so the previous content stays in place.
        getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                deleteAll();
                insertAll(networkDirectoryContent);
            }
        });
    }

    /**
     * These are plain inserts, so they depend on deleteAll having emptied the tables first; a
     * repeated key would fail the whole surrounding transaction.
     */
    private void insertAll(NDContent networkDirectoryContent) {

        getDaoSession().getCustomerServiceCountryDao().insertInTx(networkDirectoryContent.getCustomerServiceCountriesList());
        getDaoSession().getCustomerServiceDao().insertInTx(networkDirectoryContent.getCustomerServiceList());
        getDaoSession().getOfficeDao().insertInTx(networkDirectoryContent.getOfficeList());
        getDaoSession().getOfficeServiceSpecialistDao().insertInTx(networkDirectoryContent.getOfficeServiceSpecialistsList());
        getDaoSession().getPersonDao().insertInTx(networkDirectoryContent.getPersonList());
        getDaoSession().getPortDao().insertInTx(networkDirectoryContent.getPortList());
        getDaoSession().getPortServiceOfficeDao().insertInTx(networkDirectoryContent.getPortServiceOfficeList());
        getDaoSession().getSystemVersionsDao().insertInTx(networkDirectoryContent.getSystemVersions());
        getDaoSession().getCountryDao().insertInTx(networkDirectoryContent.getCountryList());
        getDaoSession().getServiceDao().insertInTx(networkDirectoryContent.getServiceList());

    }

    /**
     * Public, so it can also be called on its own; outside saveNetworkDirectoryContent each table
     * is then cleared without a shared transaction.
     */
    public void deleteAll() {

        getDaoSession().getCustomerServiceCountryDao().deleteAll();
        getDaoSession().getCustomerServiceDao().deleteAll();
        getDaoSession().getOfficeDao().deleteAll();
        getDaoSession().getOfficeServiceSpecialistDao().deleteAll();
        getDaoSession().getPersonDao().deleteAll();
        getDaoSession().getPortDao().deleteAll();
        getDaoSession().getPortServiceOfficeDao().deleteAll();
        getDaoSession().getSystemVersionsDao().deleteAll();
        getDaoSession().getCountryDao().deleteAll();
        getDaoSession().getServiceDao().deleteAll();

    }


    public List<CustomerService> getCustomerServiceList() {
        return getDaoSession().getCustomerServiceDao().queryBuilder().orderAsc(CustomerServiceDao.Properties.Name).list();
    }

    public List<Port> getPortList() {
        // queryDeep appends this text to a select that joins related tables, where T is the port
        // table's alias, so sorting uses the port's own name column.
        return getDaoSession().getPortDao().queryDeep("ORDER BY T." + PortDao.Properties.Name.columnName);
    }

    public List<Office> getOfficeList() {
        return getDaoSession().getOfficeDao().queryDeep("ORDER BY T." + OfficeDao.Properties.Name.columnName);
    }

    public List<Person> getPersonList() {
        // Persons whose first name is null or empty never appear in this list, though
        // getFullPerson still loads them by id.
        return getDaoSession().getPersonDao().queryBuilder().where(PersonDao.Properties.FirstName.isNotNull(), PersonDao.Properties.FirstName.notEq("")).orderAsc(PersonDao.Properties.FirstName).list();
    }

    public Port getFullPort(long portId) {

        Port port = getDaoSession().getPortDao().load(portId);

        // Fetches the join rows for this port, ordered by service id, with their related entities
        // loaded through joins.
        List<PortServiceOffice> portServiceOfficesList = getDaoSession().getPortServiceOfficeDao()
                .queryDeep(getWhereClause(PortServiceOfficeDao.Properties.PortId.columnName, PortServiceOfficeDao.Properties.ServiceId.columnName), Long.toString(portId));

        for (PortServiceOffice portServiceOffice : portServiceOfficesList) {
            Service service = portServiceOffice.getService();
            if (service != null) {
                //to avoid showing other services
                service.clearList();
            }
            getOfficeServiceSpecialist(portServiceOffice.getOfficeId());
        }

        // When no port has this id, load returns null; the join rows are still queried but
        // dropped, and null is returned.
        if (port != null) {
            port.setPortServiceOfficesList(portServiceOfficesList);
        }

        return port;
    }

    public CustomerService getFullCustomerService(long customerServiceId) {

        return getDaoSession().getCustomerServiceDao().load(customerServiceId);
    }

    public Office getFullOffice(long officeId) {

        // loadDeep returns the office together with its joined related entities, or null when no
        // row has this id.
        Office office = getDaoSession().getOfficeDao().loadDeep(officeId);
        if (office != null) {
            office.setServiceList(getOfficeServiceSpecialist(officeId));
        }

        return office;
    }

    public Person getFullPerson(long personId) {
        return getDaoSession().getPersonDao().load(personId);
    }

    /**
     * Returns the office's distinct services, each holding its specialists. For example, rows (A,
     * p1), (A, p2) and (B, p3) become [A with p1 and p2, B with p3]. Because a service's list is
     * cleared only when it is first added, later rows for the same service add to it rather than
     * reset it.
     */
    private List<Service> getOfficeServiceSpecialist(long officeId) {
        List<OfficeServiceSpecialist> officeServiceSpecialistList = getDaoSession().getOfficeServiceSpecialistDao()
                .queryDeep(getWhereClause(OfficeServiceSpecialistDao.Properties.OfficeId.columnName, OfficeServiceSpecialistDao.Properties.ServiceId.columnName), Long.toString(officeId));

        List<Service> uniqueServiceList = new ArrayList<>();

        for (OfficeServiceSpecialist officeServiceSpecialist : officeServiceSpecialistList) {

            Service service = officeServiceSpecialist.getService();

            if (service != null) {
                // Uniqueness is decided by List.contains, that is, by Service.equals.
                if (!uniqueServiceList.contains(officeServiceSpecialist.getService())) {
                    service.clearList(); //to avoid showing other services
                    uniqueServiceList.add(service);
                }
                // getFullPerson returns null for an unknown specialist id, and that null is still
                // passed to addSpecialist.
                service.addSpecialist(getFullPerson(officeServiceSpecialist.getSpecialistId()));
            }

        }

        return uniqueServiceList;
    }

    /**
     * The second argument is a column name, not a full clause: ("A", "B") gives "WHERE T.A = ?
     * ORDER BY T.B". Column names are concatenated in, while the id is bound through the single
     * "?".
     */
    public String getWhereClause(String columnId, String orderClause) {

        return "WHERE T." + columnId + " = ? ORDER BY T." + orderClause;
    }

    public SystemVersions getSystemVersion() {
        // Reads the row whose SQLite rowid is 1 and returns null when there is none, for example
        // before any content has been saved.
        return getDaoSession().getSystemVersionsDao().loadByRowId(1);
    }
}
