/*
 * Holds one row that ties a port id, an office id and a service id, and loads the Service object
 * lazily through the DAO session that __setDaoSession attaches. getService loads again only when
 * serviceId differs from the key it last resolved. So setServiceId makes the next getService fetch
 * the new service, while setService writes the object, its id and the resolved key together, so no
 * load follows. Without an attached session, a getService that needs a load throws DaoException.
 */
package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.dao.generated.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Links a port, a service given there and the office that handles it. The service is a to-one relation through serviceId.
 */
public class PortServiceOffice {

    private Long portId;
    private Long officeId;
    private Long serviceId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Service service;
    /**
     * The serviceId that the cached service was loaded for; null means nothing is resolved yet, so
     * the first getService always loads.
     */
    private Long service__resolvedKey;

    public PortServiceOffice() {
    }

    public PortServiceOffice(Long portId, Long officeId, Long serviceId) {
        this.portId = portId;
        this.officeId = officeId;
        this.serviceId = serviceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getPortId() {
        return portId;
    }

    public void setPortId(Long portId) {
        this.portId = portId;
    }

    public Long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Long officeId) {
        this.officeId = officeId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    /** To-one relationship, resolved on first access. */
    public Service getService() {
        Long __key = this.serviceId;
        // Example: with serviceId 5 and resolved key 5 the cached object is returned; after
        // setServiceId(7) the keys differ and the service with id 7 is loaded.
        if (service__resolvedKey == null || !service__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Service serviceNew = daoSession.getServiceDao().load(__key);
            // The load runs outside the lock; only the object and its key are swapped under it, so
            // they never disagree with each other or with setService.
            synchronized (this) {
                service = serviceNew;
                service__resolvedKey = __key;
            }
        }
        return service;
    }

    public void setService(Service service) {
        synchronized (this) {
            this.service = service;
            // Passing null clears both serviceId and the resolved key, so a later getService loads
            // again.
            serviceId = service == null ? null : service.getId();
            service__resolvedKey = serviceId;
        }
    }

}
