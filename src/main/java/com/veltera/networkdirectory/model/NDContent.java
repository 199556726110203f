/*
 * Collects everything parsed from one directory export: a single SystemVersions row and a list for
 * each other section. Every list starts empty and each getter returns the live list, so a parser
 * can add to it directly. Each setter keeps the given list itself rather than a copy, so later
 * changes by the caller show here too. hasData decides whether the content is worth storing.
 */
package com.veltera.networkdirectory.model;

import com.veltera.networkdirectory.model.generated.Country;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.model.generated.CustomerServiceCountry;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.model.generated.OfficeServiceSpecialist;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.model.generated.PortServiceOffice;
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.model.generated.SystemVersions;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything one directory export holds, one list per section of the XML; a section that is not in
 * the export stays an empty list.
 */
public class NDContent {

	/**
	 * Stays null until it is set, and hasData treats null as nothing to store.
	 */
	private SystemVersions systemVersions;
	private List<Port> portList = new ArrayList<Port>();
	private List<Office> officeList = new ArrayList<Office>();
	private List<Person> personList = new ArrayList<Person>();
	/**
	 * Port, service and office link rows, kept as they were parsed.
	 */
	private List<PortServiceOffice> portServiceOfficeList = new ArrayList<PortServiceOffice>();
	/**
	 * Office, service and specialist link rows, each holding three ids only.
	 */
	private List<OfficeServiceSpecialist> officeServiceSpecialistsList = new ArrayList<OfficeServiceSpecialist>();
	private List<CustomerService> customerServiceList = new ArrayList<CustomerService>();
	/**
	 * Link rows between customer services and countries.
	 */
	private List<CustomerServiceCountry> customerServiceCountriesList = new ArrayList<CustomerServiceCountry>();
	private List<Country> countryList = new ArrayList<Country>();
	private List<Service> serviceList = new ArrayList<Service>();

	/**
	 * Something to store: the version row, which the update check reads back, and at least one
	 * entry of the four lists the app shows.
	 */
	public boolean hasData() {
		// Both parts must hold. With a version row but only countries, services and link rows, the
		// result is false. With any customer service, office, port or person but no version row,
		// the result is also false. Countries, services and the three link lists never count
		// toward the second part.
		return systemVersions != null
				&& (!customerServiceList.isEmpty() || !officeList.isEmpty() || !portList.isEmpty() || !personList.isEmpty());
	}

	public SystemVersions getSystemVersions() {
		return systemVersions;
	}

	public void setSystemVersions(SystemVersions systemVersions) {
		this.systemVersions = systemVersions;
	}

	public List<Port> getPortList() {
		return portList;
	}

	public void setPortList(List<Port> portList) {
		// Keeps this exact list object, so items added through getPortList later go into the
		// caller's list.
		this.portList = portList;
	}

	public List<Office> getOfficeList() {
		return officeList;
	}

	public void setOfficeList(List<Office> officeList) {
		this.officeList = officeList;
	}

	public List<Person> getPersonList() {
		return personList;
	}

	public void setPersonList(List<Person> personList) {
		this.personList = personList;
	}

	public List<PortServiceOffice> getPortServiceOfficeList() {
		return portServiceOfficeList;
	}

	public void setPortServiceOfficeList(List<PortServiceOffice> portServiceOfficeList) {
		this.portServiceOfficeList = portServiceOfficeList;
	}

	public List<OfficeServiceSpecialist> getOfficeServiceSpecialistsList() {
		return officeServiceSpecialistsList;
	}

	public void setOfficeServiceSpecialistsList(List<OfficeServiceSpecialist> officeServiceSpecialistsList) {
		this.officeServiceSpecialistsList = officeServiceSpecialistsList;
	}

	public List<CustomerService> getCustomerServiceList() {
		return customerServiceList;
	}

	public void setCustomerServiceList(List<CustomerService> customerServiceList) {
		this.customerServiceList = customerServiceList;
	}

	public List<CustomerServiceCountry> getCustomerServiceCountriesList() {
		return customerServiceCountriesList;
	}

	public void setCustomerServiceCountriesList(List<CustomerServiceCountry> customerServiceCountriesList) {
		this.customerServiceCountriesList = customerServiceCountriesList;
	}

	public List<Country> getCountryList() {
		return countryList;
	}

	public void setCountryList(List<Country> countryList) {
		this.countryList = countryList;
	}

	public List<Service> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<Service> serviceList) {
		this.serviceList = serviceList;
	}
}
